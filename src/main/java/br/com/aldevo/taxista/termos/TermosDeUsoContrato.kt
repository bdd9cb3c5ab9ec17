/*
 * MVP contract for the terms-of-use screen: the view shows term dialogs and toasts, while the
 * presenter fetches the term status and sends acceptance.
 */
package br.com.aldevo.taxista.termos

import android.content.Context
import br.com.eldetia.monad.termos.TermosItem
import br.com.aldevo.taxista.common.BaseContract

interface TermosDeUsoContrato {
    interface View: BaseContract.View {
        fun getInfoTermo()
        fun mostrarToast(msg: String)
        fun showDialogTermoUso(termo: TermosItem)
    }

    interface Presenter{
        fun getInfoTermo(context: Context)
        fun updateTermo(context: Context, id: String)
    }
}

/*
 * Reports a failure by hiding the spinner, logging the message and showing it in an error dialog
 * whose action does nothing.
 */
package br.com.eldetia.monad.register.pages.PersonalData

import android.util.Log
import br.com.eldetia.monad.common.dialogs.errorDialog

class SetupReactorErrorCallback(private val fragment: PersonalDataFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        fragment.hideLoading()
        Log.e("pd", it)
        // Only the exact text "Senha incorreta." is swapped for a fixed wrong-password message,
        // and any other message is shown as it came.
        if (it == "" || it != "Senha incorreta.") {
            errorDialog(fragment.requireContext(), it, "Atenção", SetupReactorNoopCallback4)
        }
        else {
            errorDialog(fragment.requireContext(), "A senha atual não confere. Confira os dados e tente novamente.",
                    "Dados inválidos!", SetupReactorNoopCallback3)
        }
    }
}

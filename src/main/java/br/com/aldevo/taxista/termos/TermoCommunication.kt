/*
 * Callback contract for fetching the terms-of-use status and for recording acceptance of a term by
 * its id.
 */
package br.com.aldevo.taxista.termos

import br.com.eldetia.monad.termos.TermoResponse

interface TermoCommunication {
    fun getTermosInfo(value: String, successCallback: (TermoResponse?) -> Unit, errCallback: () -> Unit)

    fun updateTermos(value: String, successCallback: (mensagem: String?) -> Unit, errCallback: () -> Unit)
}

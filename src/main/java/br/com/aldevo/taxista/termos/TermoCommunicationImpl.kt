/*
 * Implements the terms contract with ServiceModel requests: a POST fetches term info and a PUT
 * records acceptance, each parsing the reply into TermoResponse.
 */
package br.com.aldevo.taxista.termos

import br.com.eldetia.monad.termos.TermoResponse
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.service.ServiceModel
import br.com.aldevo.taxista.util.toClass
import com.android.volley.Request
import org.apache.http.message.BasicNameValuePair

class TermoCommunicationImpl : TermoCommunication {

    override fun getTermosInfo(value: String, successCallback: (TermoResponse?) -> Unit, errCallback: () -> Unit) {
        ServiceModel.enviaRequisicao(Request.Method.POST, Urls.taxista_termo_info, "", {
            try {
                // A reply that fails to parse goes to errCallback, so callers see a malformed
                // reply the same way as a network error.
                val response: TermoResponse? = it.toClass(TermoResponse::class.java)
                successCallback(response)
            }catch (e: Exception) {
                errCallback.invoke()
            }
        }, {errCallback()})
    }

    override fun updateTermos(id: String, successCallback: (mensagem: String?) -> Unit, errCallback: () -> Unit) {
        // The term id is appended directly to the acceptance URL path, so the caller must pass it
        // in URL-safe form.
        ServiceModel.enviaRequisicao(Request.Method.PUT, Urls.taxista_termo_aceite + id, "", {
            try {
                val response: TermoResponse? = it.toClass(TermoResponse::class.java)
                // Only the reply's mensagem reaches the caller, and a null response arrives as
                // successCallback(null) rather than as an error.
                successCallback(response?.mensagem)
            }catch (e: Exception) {
                errCallback()
            }
        }, {errCallback()})
    }

    fun nameValuePair(): List<BasicNameValuePair>{
        val params = mutableListOf<BasicNameValuePair>()
        params.add(BasicNameValuePair("id", "1"))
        return params
    }
}

/*
 * Gson-mapped result of a payment confirmation, with status, error, block and logout flags, a
 * message, optional permission and payment flags, and attempt counts. Each field has a default, so
 * keys missing from the JSON stay false or null.
 */
package br.com.aldevo.taxista.payment.service.confirm

import com.google.gson.annotations.SerializedName

data class ConfirmPaymentResponse(
    @SerializedName("status")
    var status: Boolean = false,
    @SerializedName("bloqueado")
    var blocked: Boolean = false,
    @SerializedName("erro")
    var error: Boolean = false,
    @SerializedName("erroTipo")
    var errorType: String? = null,
    @SerializedName("data")
    var data: Data?= null,
    @SerializedName("mensagem")
    var message: String? = null,
    @SerializedName("deslogar")
    var logout: Boolean = false,
    @SerializedName("senhaAtiva")
    var passwordActive : Int? = null,
    @SerializedName("permissao")
    var permission : Boolean? = null,
    @SerializedName("pagamento")
    var payment: Boolean? = null
) {

    /**
     * Current attempt and maximum allowed errors, the same Int? pair that incorrectPassword takes.
     * Both stay null when the server omits them.
     */
    inner class Data(
        @SerializedName("tentativa")
        val currentTry: Int? = null,
        @SerializedName("maximoErros")
        val maxTries: Int? = null
    )
}

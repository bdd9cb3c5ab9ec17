/*
 * Gson-mapped result of a cancellation request. Every field has a default, so any key missing from
 * the JSON leaves that field false or null.
 */
package br.com.aldevo.taxista.payment.service.cancel

import com.google.gson.annotations.SerializedName

data class CancelPaymentResponse(
    @SerializedName("status")
    val status: Boolean = false,
    @SerializedName("erro")
    val error: Boolean = false,
    @SerializedName("erroTipo")
    val errorType: Boolean = false,
    @SerializedName("data")
    val data: Data? = null
) {
    inner class Data(
        @SerializedName("statusPg")
        val paymentStatus: String? = null
    )
}

/*
 * Request that confirms payment for a ride, tagged CONFIRM_PAYMENT.
 */
package br.com.aldevo.taxista.payment.service.confirm

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag
import com.google.gson.annotations.SerializedName

/**
 * The amount travels as text, not a number. Amount and password default to null, and every field
 * is var, so they can be set after construction.
 */
data class ConfirmPaymentRequest(
    @SerializedName("idChamada")
    var rideId: Int,
    @SerializedName("valor")
    var paymentValue: String? = null,
    @SerializedName("chave")
    var password: String? = null
) : VDTRequest {

    override fun tag() = VDTRequestTag.CONFIRM_PAYMENT
}

/*
 * Request that asks to cancel payment for one ride, identified by rideId and tagged
 * CANCEL_PAYMENT.
 */
package br.com.aldevo.taxista.payment.service.cancel

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag
import com.google.gson.annotations.SerializedName

data class CancelPaymentRequest(
    @SerializedName("idChamada")
    val rideId: Int
) : VDTRequest {

    override fun tag() = VDTRequestTag.CANCEL_PAYMENT
}

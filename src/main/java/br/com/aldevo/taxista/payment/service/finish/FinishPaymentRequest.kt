/*
 * Request body for finishing a payment, holding only the ride id under the "idChamada" key and
 * tagged FINISH_PAYMENT.
 */
package br.com.aldevo.taxista.payment.service.finish

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag

import com.google.gson.annotations.SerializedName

data class FinishPaymentRequest(
    @SerializedName("idChamada")
    val rideId: Int
) : VDTRequest {

    override fun tag(): VDTRequestTag {
        return VDTRequestTag.FINISH_PAYMENT
    }
}

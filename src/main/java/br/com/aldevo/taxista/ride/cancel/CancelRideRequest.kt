package br.com.aldevo.taxista.ride.cancel

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag
import com.google.gson.annotations.SerializedName

/**
 * Body of PUT /chamada/cancelar: the ride, the reason's id and the driver's own words.
 */
data class CancelRideRequest(
        @SerializedName("idChamada") val rideId: Long,
        @SerializedName("motivo") val reasonId: Int,
        @SerializedName("descricao") val description: String = ""
) : VDTRequest {

    override fun tag() = VDTRequestTag.CANCEL_RIDE
}

/*
 * Request body for boarding a passenger, serialized by Gson as idChamada and route.
 */
package br.com.aldevo.taxista.ride.ongoing.stage

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag
import com.google.gson.annotations.SerializedName

data class BoardPassengerRequest(
        @SerializedName("idChamada") val rideId: Long,
        @SerializedName("route") var route: String = ""
) : VDTRequest {

    override fun tag(): VDTRequestTag {
        return VDTRequestTag.BOARD_PASSENGER
    }
}

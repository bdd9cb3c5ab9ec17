/*
 * Request payload for a ride id whose coordinates serialize as lat and lon, default to 0.0, and
 * carry the RIDE_SHOWN tag.
 */
package br.com.aldevo.taxista.ride.waiting.shown

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag

import com.google.gson.annotations.SerializedName

data class RideShownRequest(
    @SerializedName("lat") val latitude: Double = 0.0,
    @SerializedName("lon") val longitude: Double = 0.0,
    @SerializedName("idChamada") val rideId: Long
) : VDTRequest {
    override fun tag() = VDTRequestTag.RIDE_SHOWN
}

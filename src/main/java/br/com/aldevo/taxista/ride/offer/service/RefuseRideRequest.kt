/*
 * Describes a refused ride offer, sent as a JSON body whose keys come from the @SerializedName
 * names; time and distance are optional and decision time defaults to zero.
 */
package br.com.aldevo.taxista.ride.offer.service

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag

import com.google.gson.annotations.SerializedName

data class RefuseRideRequest(
        @SerializedName("idChamada")
        val rideId: Int,
        @SerializedName("tempo")
        var arrivalTimeUntilPassenger: String? = null,
        @SerializedName("distancia")
        var distanceUntilPassenger: String? = null,
        @SerializedName("tempoDecisao")
        var timeBeforeRefuse: Int = 0
) : VDTRequest {

    override fun tag() = VDTRequestTag.REFUSE_RIDE

}

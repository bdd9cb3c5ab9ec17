package br.com.aldevo.taxista.ride.suggestion.request

import br.com.aldevo.taxista.ride.suggestion.RideSuggestion
import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag

import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RefuseRideSuggestionRequest(val rideSuggestion: RideSuggestion,
                                       @Expose @SerializedName("tempoDecisao") val progressBeforeRefuse: Int)
    : VDTRequest {

    @Expose @SerializedName("idChamada")
    val rideId: Int = rideSuggestion.rideId

    @Expose @SerializedName("distancia")
    val distance: Int = rideSuggestion.distanceInMeter

    @Expose @SerializedName("tempo")
    val arrivalTime: Int = rideSuggestion.arrivalTimeInMinutes

    override fun toJson(): String {
        return GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create()
                .toJson(this)
    }

    override fun tag(): VDTRequestTag {
        return VDTRequestTag.RIDE_SUGGESTION_REFUSED
    }

}

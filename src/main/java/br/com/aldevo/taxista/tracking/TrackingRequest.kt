/*
 * Location sample for the tracking upload. When it is serialized with Gson, the SerializedName
 * keys such as lat and lon replace the Kotlin property names in the JSON.
 */
package br.com.aldevo.taxista.tracking

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag
import com.google.gson.annotations.SerializedName

class TrackingRequest (

        @SerializedName("lat")
        val latitude: Double,

        @SerializedName("lon")
        val longitude: Double,

        @SerializedName("direcao")
        val bearing: Float,

        @SerializedName("altitude")
        val altitude: Double,

        @SerializedName("velocidade")
        val speed: Float,

        @SerializedName("tipo")
        val locationProvider: String = "",

        @SerializedName("precisao")
        val accuracy: Int,

        @SerializedName("versaoApp")
        val versionName: String
) : VDTRequest {
    /**
     * Always reports VDTRequestTag.TRACKING, whatever the field values are.
     */
    override fun tag(): VDTRequestTag {
        return VDTRequestTag.TRACKING
    }
}

/*
 * Holds the parameters of an accept-ride call and flattens them into form pairs for the older
 * request path; the @SerializedName keys and the pair names are the same.
 */
package br.com.aldevo.taxista.ride.offer.service

import br.com.aldevo.taxista.service.request.VDTOldRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

data class AcceptRideRequest(
        @SerializedName("hash")
        val driverHash: String,
        @SerializedName("idChamada")
        val rideId: Int,
        @SerializedName("lat")
        var lat: Double = 0.0,
        @SerializedName("lon")
        var lon: Double = 0.0,
        @SerializedName("distancia")
        var distanceUntilPassenger: Double = 0.0,
        @SerializedName("versaoApp")
        var appVersion: String,
        @SerializedName("tempo")
        var time: String = "",
        @SerializedName("corridaSugerida")
        var suggestionRide: Boolean = false
) : VDTOldRequest {

    /**
     * Builds the eight form pairs in a fixed order from the current field values, so lat, lon,
     * distance, time and the flag are included even when set after construction.
     */
    override fun nameValuePair(): ArrayList<NameValuePair> {
        val params = ArrayList<NameValuePair>()
        params.add(BasicNameValuePair("hash", driverHash))
        params.add(BasicNameValuePair("idChamada", rideId.toString()))
        params.add(BasicNameValuePair("lat", lat.toString()))
        params.add(BasicNameValuePair("lon", lon.toString()))
        // Zero distance is sent as an empty value: 0.0 becomes "", 2.5 becomes "2.5".
        params.add(BasicNameValuePair("distancia", if (distanceUntilPassenger == 0.0)  "" else distanceUntilPassenger.toString()))
        params.add(BasicNameValuePair("versaoApp", appVersion))
        params.add(BasicNameValuePair("tempo", time))
        // The boolean goes out as "1" or "0" rather than true or false.
        params.add(BasicNameValuePair("corridaSugerida", if (suggestionRide) "1" else "0"))
        return params
    }

    override fun tag() = VDTRequestTag.ACCEPT_RIDE
}

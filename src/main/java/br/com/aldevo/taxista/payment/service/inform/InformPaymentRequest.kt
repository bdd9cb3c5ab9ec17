/*
 * Builds the request that reports a ride's payment, made up of the ride id, the fare, the distance
 * travelled, the current position, the address parts and the route polyline. toJson hands off to
 * requestJsonString, which builds the JSON by hand with org.json and returns that string.
 */
package br.com.aldevo.taxista.payment.service.inform

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag
import br.com.aldevo.taxista.util.Constantes

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.annotations.SerializedName

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Only rideId and rideValue are required. The other fields default to zero or empty and are vars,
 * so they can be filled in after construction.
 */
data class InformPaymentRequest(
    @SerializedName("idChamada")
    val rideId: Int,
    @SerializedName("valor")
    val rideValue: Float,
    @SerializedName("distanciaPercorrida")
    var totalRideDistance: Double = 0.0,
    @SerializedName("lat")
    var currentLat: Double = 0.0,
    @SerializedName("lon")
    var currentLon: Double = 0.0,
    @SerializedName("rua")
    var street: String = "",
    @SerializedName("bairro")
    var neighborhood: String = "",
    @SerializedName("cidade")
    var city: String = "",
    @SerializedName("estado")
    var state: String = "",
    @SerializedName("route")
    var polyline: String = "",
    @SerializedName("numero")
    var number: String = ""
) : VDTRequest {

    override fun tag(): VDTRequestTag {
        return VDTRequestTag.INFORM_PAYMENT
    }

    override fun toJson(): String {
        return requestJsonString()
    }

    fun requestJsonString(): String {
        // The separator is always a dot, whatever the phone's locale: 3.456 becomes "3.46".
        // Distance is the only number sent as a string.
        val decimalFormat = DecimalFormat("0.00", DecimalFormatSymbols(Locale.US))
        return JSONObject().apply {
            try {
                put("idChamada", rideId)
                put("valor", rideValue)
                put("distanciaPercorrida", decimalFormat.format(totalRideDistance))
                put("route", polyline)
                put("rua", street)
                // Unlike the other keys, which are literals, the number's key comes from
                // Constantes.NUMERO.
                put(Constantes.NUMERO, number)
                put("bairro", neighborhood)
                put("cidade", city)
                put("estado", state)
                put("lat", currentLat)
                put("lon", currentLon)
            } catch (error: JSONException) {
                // The exception is recorded, not rethrown, so any keys already put are still
                // returned as a partial JSON string.
                FirebaseCrashlytics.getInstance().recordException(error)
            }
        }.toString()
    }
}

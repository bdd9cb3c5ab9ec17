package br.com.aldevo.taxista.ride.filter

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag

import com.google.gson.annotations.SerializedName

/**
 * The SerializedName keys are the JSON field names sent to the server. Kotlin properties can be
 * renamed freely, but changing a key changes the request.
 */
data class FilterRequest(@SerializedName("versaoApp") val appVersionName: String,
                         @SerializedName("os") val os: String = "Android",
                         @SerializedName("dispositivo") val device: String,
                         @SerializedName("versaoSo") val androidVersion: Int,
                         @SerializedName("deviceToken") val firebaseInstanceId: String,
                         @SerializedName("imei") val imei: String) : VDTRequest {

    override fun tag(): VDTRequestTag {
        return VDTRequestTag.FILTER_REQUEST
    }
}

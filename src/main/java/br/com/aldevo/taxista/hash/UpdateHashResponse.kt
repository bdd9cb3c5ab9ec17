/*
 * Gson model of the hash reply; missing JSON keys leave fields null.
 */
package br.com.aldevo.taxista.hash

import com.google.gson.annotations.SerializedName

data class UpdateHashResponse(
    @SerializedName("status") val status: Boolean?,
    @SerializedName("data") val data: Data?
) {
    data class Data(
        @SerializedName("hash") val hash: String?
    )
}

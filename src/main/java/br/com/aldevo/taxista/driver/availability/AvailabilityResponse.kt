/*
 * Gson model for the server's reply, mapping Portuguese JSON keys; missing keys leave the nullable
 * fields null.
 */
package br.com.aldevo.taxista.driver.availability

import com.google.gson.annotations.SerializedName

data class AvailabilityResponse(
    @SerializedName("status")
    val status: Boolean? = null,
    @SerializedName("mensagem")
    val message: String? = null,
    @SerializedName("idPrivacidade")
    val availability: Int? = null,
    @SerializedName("deslogar")
    val logout: Boolean = false
)

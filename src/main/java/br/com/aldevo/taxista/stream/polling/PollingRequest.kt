/*
 * Holds one location sample plus app and device identifiers, and turns it into the form parameters
 * sent on each polling request. Every field has a default, so an empty instance carries zero
 * coordinates and empty strings.
 */
package br.com.aldevo.taxista.stream.polling

import org.apache.http.message.BasicNameValuePair

data class PollingRequest(val lat: Double = 0.0,
                          val lon: Double = 0.0,
                          val direcao: Float = 0f,
                          val altitude: Double = 0.0,
                          val velocidade: Float = 0f,
                          val tipoLocalizacao: String = "",
                          val precisao: Float = 0f,
                          val hash: String = "",
                          val versionName: String = "",
                          val deviceToken: String = "") {

    override fun toString(): String {
        return "Polling request: lat = $lat lon = $lon direcao = $direcao altitude = $altitude velocidade = $velocidade tipoLocalizacao = $tipoLocalizacao precisao = $precisao hash = $hash versionName = $versionName deviceToken = $deviceToken"
    }

    /**
     * Maps each field to the server's parameter name as a string, in a fixed order, for example
     * direcao to dir and versionName to versaoApp. The list includes hash and deviceToken, which
     * is why callers filter those two out before logging it.
     */
    fun nameValuePair(): List<BasicNameValuePair> {
        return listOf(
                BasicNameValuePair("hash", hash),
                BasicNameValuePair("lat", lat.toString()),
                BasicNameValuePair("lon", lon.toString()),
                BasicNameValuePair("dir", direcao.toString()),
                BasicNameValuePair("alt", altitude.toString()),
                BasicNameValuePair("vel", velocidade.toString()),
                BasicNameValuePair("tipo", tipoLocalizacao),
                BasicNameValuePair("precisao", precisao.toString()),
                BasicNameValuePair("versaoApp", versionName),
                BasicNameValuePair("deviceToken", deviceToken)
        )
    }
}

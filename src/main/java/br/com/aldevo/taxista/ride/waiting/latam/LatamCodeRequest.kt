/*
 * Holds a code and coordinates; LatamRideFacade.sendCode serializes it to JSON as its POST body.
 */
package br.com.aldevo.taxista.ride.waiting.latam

data class LatamCodeRequest(
    val codigo: String,
    val latitude: Double,
    val longitude: Double
)

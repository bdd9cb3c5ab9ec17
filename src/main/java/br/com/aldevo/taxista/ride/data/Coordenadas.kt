/*
 * Holds a latitude and longitude pair as doubles; it is Serializable so the PontosDeParada that
 * embeds it can serialize too.
 */
package br.com.aldevo.taxista.ride.data

import java.io.Serializable

data class Coordenadas(
    val lat: Double,
    val lon: Double
) : Serializable

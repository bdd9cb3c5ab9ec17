package br.com.aldevo.taxista.ride.data

import java.io.Serializable

/**
 * Java serialization reaches each User in users, so User stays Serializable.
 */
data class StopPoint(
    val id: Int,
    val lat: Double,
    val lng: Double,
    val address: String,
    val status: String,
    val step: Int,                       // Ordem ou etapa desse ponto de parada
    val users: List<User>
) : Serializable

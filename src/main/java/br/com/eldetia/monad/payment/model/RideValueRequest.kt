/*
 * Immutable plain class joining idChamada and a Double valor with distance, route, address parts
 * and coordinates.
 */
package br.com.eldetia.monad.payment.model

class RideValueRequest(
    val idChamada: Int,
    val valor: Double,
    val distanciaPercorrida: String,
    val route: String,
    val rua: String,
    val numero: String,
    val bairro: String,
    val cidade: String,
    val estado: String,
    val lat: Double,
    val lon: Double
)

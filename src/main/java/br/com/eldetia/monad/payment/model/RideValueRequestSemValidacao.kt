/*
 * Same fields as RideValueRequest but a separate type, so neither can be passed where the other is
 * expected.
 */
package br.com.eldetia.monad.payment.model

class RideValueRequestSemValidacao(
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

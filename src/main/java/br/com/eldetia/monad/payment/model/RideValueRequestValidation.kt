/*
 * Same fields as RideValueRequest plus a validarValor Boolean, with every property read-only.
 */
package br.com.eldetia.monad.payment.model

class RideValueRequestValidation(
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
    val lon: Double,
    val validarValor: Boolean
)

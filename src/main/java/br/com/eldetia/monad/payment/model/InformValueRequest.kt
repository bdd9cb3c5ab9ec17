/*
 * Immutable data class bundling chave, valor and idChamada, with valor kept as a String.
 */
package br.com.eldetia.monad.payment.model

data class InformValueRequest(
    val chave: String,
    val valor: String,
    val idChamada: Int
)

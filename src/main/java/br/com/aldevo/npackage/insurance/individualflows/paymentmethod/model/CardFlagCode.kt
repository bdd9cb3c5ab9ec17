/*
 * Pairs an integer codigo with a bandeira string; both must be supplied.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class CardFlagCode(
    val codigo: Int,
    val bandeira: String,
)

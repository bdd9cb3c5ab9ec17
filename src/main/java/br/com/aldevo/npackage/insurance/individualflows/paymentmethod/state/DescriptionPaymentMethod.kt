/*
 * Holds two display strings, number and valor, both empty by default.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.state

data class DescriptionPaymentMethod(
    val number: String = "",
    val valor: String = ""
)

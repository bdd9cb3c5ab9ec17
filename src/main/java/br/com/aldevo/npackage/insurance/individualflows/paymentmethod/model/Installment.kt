/*
 * All five fields default, so Installment() yields zeros and empty strings.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class Installment(
    val numero: Int = 0,
    val valor: String = "",
    val descricao: String = "",
    val juros: Double = 0.0,
    val encargos: Double = 0.0,
)

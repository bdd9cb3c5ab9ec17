/*
 * Holds two required strings, descricao and codigo, with no defaults.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class BankUser(
    val descricao: String,
    val codigo: String
)

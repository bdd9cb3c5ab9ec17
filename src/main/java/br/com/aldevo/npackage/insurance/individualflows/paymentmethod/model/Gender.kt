/*
 * Same shape as EstadoCivil: an integer codigo and descricao string, neither defaulted.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class Gender(
    val codigo: Int,
    val descricao: String
)

/*
 * Pairs a required integer codigo with a required descricao string.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class EstadoCivil(
    val codigo: Int, val descricao: String)

/*
 * Pairs an integer number with a name string; data class equality compares both.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.model

data class Occupation(
    val numeroOcupacao: Int,
    val nomeOcupacao: String
)

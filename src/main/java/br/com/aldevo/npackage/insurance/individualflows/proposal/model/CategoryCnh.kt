/*
 * One entry of the list that getCategoryCnh returns, holding an id and its categoria text.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.model

data class CategoryCnh(
    val id: Int,
    val categoria: String,
)

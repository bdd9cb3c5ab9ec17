/*
 * Wraps a list of Occupation values in one field named data.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.model

data class OccupationResponse(
    val data: List<Occupation>
)

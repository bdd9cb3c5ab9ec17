/*
 * Carries a required list of integers under data, with no default.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class DueResponse(
    val data: List<Int>
)

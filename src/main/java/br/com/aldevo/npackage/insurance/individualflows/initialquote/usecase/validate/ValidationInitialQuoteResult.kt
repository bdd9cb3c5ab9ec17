/*
 * Outcome of a check; every success above leaves errorMessage null.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

data class ValidationInitialQuoteResult(
    val success: Boolean,
    val errorMessage: String? = null
)

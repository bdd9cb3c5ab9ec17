/*
 * Wraps the budget payload under the response's top-level data field.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers.model

data class ResponseOffers(
    val data: ResponseDataBudgets
)

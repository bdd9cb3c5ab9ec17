/*
 * Immutable snapshot of the offers screen. It starts out loading, with no budgets or quote number.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

import br.com.aldevo.npackage.insurance.individualflows.offers.model.Budgets

data class InsuranceOffersState(
    val budgets: List<Budgets>? = null,
    val numberQuote: String? = null,
    val screenStatus: ScreenStatus = ScreenStatus.LOADING
)

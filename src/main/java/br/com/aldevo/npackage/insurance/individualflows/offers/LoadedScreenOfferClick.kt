/*
 * Click callback that, when invoked, turns the budget's code into text and asks the view model to
 * choose that offer for the given quote, going through emmitNavigationEvent just as a direct click
 * does.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

import br.com.aldevo.npackage.insurance.individualflows.offers.model.Budgets

internal class LoadedScreenOfferClick(
    val insuranceOffersViewModel: InsuranceOffersViewModel,
    val budget: Budgets,
    val numberQuote: String
) : () -> Unit {
    override fun invoke() {
        insuranceOffersViewModel.emmitNavigationEvent(
            InsuranceOffersEvents.OnOfferClicked(
                offerId = budget.budgetCode.toString(),
                numberQuote = numberQuote
            )
        )
    }
}

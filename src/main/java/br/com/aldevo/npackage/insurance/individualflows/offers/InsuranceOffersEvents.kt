/*
 * A sealed set of offer events with one case: a click carrying two strings.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

sealed class InsuranceOffersEvents {

    data class OnOfferClicked(
        val offerId: String,
        val numberQuote: String
    ) : InsuranceOffersEvents()
}

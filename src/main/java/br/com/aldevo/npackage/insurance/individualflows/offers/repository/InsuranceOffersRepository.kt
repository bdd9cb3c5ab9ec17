/*
 * Contract for loading insurance offers and submitting a chosen offer. Both calls suspend and
 * report their outcome through ResponseState instead of throwing.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers.repository

import br.com.aldevo.npackage.insurance.individualflows.offers.model.RequestChooseOffer
import br.com.aldevo.npackage.insurance.individualflows.offers.model.ResponseOffers
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

interface InsuranceOffersRepository {

    suspend fun getOffers(): ResponseState<ResponseOffers>

    /**
     * On success, the state carries a text result for the chosen offer.
     */
    suspend fun chooseOffer(requestChooseOffer: RequestChooseOffer): ResponseState<String>
}

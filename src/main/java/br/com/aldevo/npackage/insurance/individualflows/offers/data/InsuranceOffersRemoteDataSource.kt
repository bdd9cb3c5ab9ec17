/*
 * Supplies callers with an InsuranceOffersService without exposing how that service instance is
 * built.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers.data

import br.com.aldevo.npackage.insurance.individualflows.offers.service.InsuranceOffersService

interface InsuranceOffersRemoteDataSource {
    suspend fun insuranceOffersService(): InsuranceOffersService

}

/*
 * Builds the offers service from an injected Retrofit instance; each call to
 * insuranceOffersService runs retrofit.create again and returns a new proxy.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers.data

import br.com.aldevo.npackage.insurance.individualflows.offers.service.InsuranceOffersService
import retrofit2.Retrofit

class RetrofitOffersDataSource(private val retrofit: Retrofit): InsuranceOffersRemoteDataSource{
    override suspend fun insuranceOffersService(): InsuranceOffersService {
        return retrofit.create(InsuranceOffersService::class.java)
    }
}

/*
 * Creates both services from one injected Retrofit instance, so they share its base URL, client
 * and converters.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.payment.MethodPaymentService

import retrofit2.Retrofit

class MethodPaymentRemoteDataSourceImpl(
    private val retrofit: Retrofit
) : MethodPaymentRemoteDataSource {
    override suspend fun finishQuoteService(): FinishQuoteService {
        // A new proxy is built on every call, and nothing is cached here.
        return retrofit.create(FinishQuoteService::class.java)
    }

    override suspend fun paymentMethodService(): MethodPaymentService {
        return retrofit.create(MethodPaymentService::class.java)
    }

}

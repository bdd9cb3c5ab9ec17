/*
 * Supplies Retrofit service instances for the quote-finishing and payment-method endpoints, each
 * obtained through a suspend call.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.payment.MethodPaymentService

interface MethodPaymentRemoteDataSource {
    suspend fun finishQuoteService(): FinishQuoteService
    suspend fun paymentMethodService(): MethodPaymentService
}

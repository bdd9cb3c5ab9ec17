/*
 * Declares two suspending fetches, one for card flag codes and one for payment methods. Each
 * returns its payload wrapped in ResponseState so callers branch on the result.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.payment

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.CardFlagCodeResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.InstallmentResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

interface MethodPaymentRepository {
    suspend fun getCodeFlagCard() : ResponseState<CardFlagCodeResponse>
    suspend fun getMethodPayment() : ResponseState<InstallmentResponse>
}

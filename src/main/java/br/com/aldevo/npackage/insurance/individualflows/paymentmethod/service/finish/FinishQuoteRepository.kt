/*
 * Declares the contract for finishing an insurance quote with one of four payment request types.
 * Each suspend call yields a ResponseState that holds a message string on success or an error
 * text.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.NewCardPortoRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.OtherCardRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.PaymentBankRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.PortoDataRequest
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

/**
 * Implementations decide how transport failures and non-success statuses map onto
 * ResponseState.Error.
 */
interface FinishQuoteRepository {
    suspend fun finishQuoteOtherCard(finishQuoteRequest: OtherCardRequest): ResponseState<String>
    suspend fun finishQuoteBank(finishQuoteRequest: PaymentBankRequest): ResponseState<String>
    suspend fun finishQuotePorto(finishQuoteRequest: PortoDataRequest): ResponseState<String>
    suspend fun finishQuoteNewCardPorto(finishQuoteRequest: NewCardPortoRequest): ResponseState<String>
}

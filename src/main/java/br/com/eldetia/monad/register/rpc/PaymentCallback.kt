/*
 * Routes a registration result to one of two callbacks: a Left ErrorT reaches errorcallback as its
 * toString text, and a Right response updates the shared Taxista photo and then gives
 * successCallback the mapped payment data.
 */
package br.com.eldetia.monad.register.rpc

import arrow.core.Either

import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.register.model.toPaymentData
import br.com.eldetia.monad.register.pages.paymentData.PaymentDataViewModel
import br.com.eldetia.monad.rpc.model.LegacyResponse
import br.com.aldevo.taxista.model.Taxista

import org.jetbrains.anko.AnkoAsyncContext

internal class PaymentCallback(
        private val errorcallback: (String) -> Unit,
        private val doAsyncContext: AnkoAsyncContext<RegisterFacade>,
        private val successCallback: (PaymentDataViewModel) -> Unit)
    : (Either<ErrorT, LegacyResponse<DataModel>>) -> Unit {
    override fun invoke(it: Either<ErrorT, LegacyResponse<DataModel>>) = when (it) {

        is Either.Left -> {
            errorcallback(it.a.toString())
            Unit
        }
        is Either.Right -> {

            // runCatching swallows any exception from this assignment, so successCallback still
            // runs; a null data or taxista sets foto to null instead of leaving it unchanged.
            runCatching { Taxista.getInstance().foto = it.b.data?.taxista?.foto }
            // When data is null, a default PaymentDataViewModel is used, so successCallback never
            // receives null.
            val paymentData =   it.b.data?.toPaymentData() ?:
            PaymentDataViewModel()

            successCallback(paymentData)
            Unit
        }


    }


}

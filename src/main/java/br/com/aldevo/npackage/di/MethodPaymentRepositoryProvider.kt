/*
 * Koin definition for MethodPaymentRepository around the MethodPaymentRemoteDataSource from the
 * calling scope, the same type FinishQuoteRepositoryProvider resolves; injection parameters are
 * ignored.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.MethodPaymentRemoteDataSource
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.payment.MethodPaymentRepository
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.payment.MethodPaymentRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The chain runs Retrofit, then MethodPaymentRemoteDataSource, then this repository, with each
 * step resolved from scope.
 */
internal val MethodPaymentRepositoryProvider: (Scope, ParametersHolder) -> MethodPaymentRepository =
    { scope, _ ->
        MethodPaymentRepositoryImpl(scope.get<MethodPaymentRemoteDataSource>())
    }

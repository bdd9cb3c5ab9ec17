/*
 * Koin definition for FinishQuoteRepository built around the MethodPaymentRemoteDataSource from
 * the calling scope, which MethodPaymentRemoteDataSourceProvider creates from Retrofit; injection
 * parameters are ignored.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.FinishQuoteRepository
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.FinishQuoteRepositoryImpl
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.MethodPaymentRemoteDataSource

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolves the same data source type as MethodPaymentRepositoryProvider.
 */
internal val FinishQuoteRepositoryProvider: (Scope, ParametersHolder) -> FinishQuoteRepository =
    { scope, _ ->
        FinishQuoteRepositoryImpl(scope.get<MethodPaymentRemoteDataSource>())
    }

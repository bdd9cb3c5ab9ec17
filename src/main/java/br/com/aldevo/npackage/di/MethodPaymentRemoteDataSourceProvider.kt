/*
 * Koin definition that creates MethodPaymentRemoteDataSource from the Retrofit instance in the
 * calling scope; the FinishQuote and MethodPayment repository providers both consume the result.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.MethodPaymentRemoteDataSource
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.MethodPaymentRemoteDataSourceImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit

/**
 * Parameters passed at injection are discarded.
 */
internal val MethodPaymentRemoteDataSourceProvider: (Scope, ParametersHolder) -> MethodPaymentRemoteDataSource =
    { scope, _ ->
        MethodPaymentRemoteDataSourceImpl(scope.get<Retrofit>())
    }

/*
 * Koin definition that supplies RemoteDataSourceProposal as a Retrofit-backed implementation,
 * using the Retrofit instance resolved from the calling scope; injection parameters are ignored.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.search.data.RemoteDataSourceProposal
import br.com.aldevo.npackage.insurance.individualflows.search.data.RetrofitRemoteDataSourceProposal

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit

internal val RemoteDataSourceProposalProvider: (Scope, ParametersHolder) -> RemoteDataSourceProposal =
    { scope, _ ->
        RetrofitRemoteDataSourceProposal(scope.get<Retrofit>())
    }

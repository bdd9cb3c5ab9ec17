/*
 * Koin definition that supplies RemoteDataSourceValueList as a Retrofit-backed implementation from
 * the calling scope's Retrofit; ProposalRepositoryProvider consumes it, and injection parameters
 * are ignored.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.RemoteDataSourceValueList
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.RetrofitRemoteDataSourceValueList

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit

internal val RemoteDataSourceValueListProvider: (Scope, ParametersHolder) -> RemoteDataSourceValueList =
    { scope, _ ->
        RetrofitRemoteDataSourceValueList(scope.get<Retrofit>())
    }

/*
 * Koin definition for InitialQuoteRepository built from the RemoteDataSource in the calling scope,
 * the same type DeleteUserRepositoryProvider resolves; injection parameters are ignored.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.repository.InitialQuoteRepository
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.repository.InitialQuoteRepositoryImpl
import br.com.aldevo.taxista.activity.deletion.data.remote.RemoteDataSource

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Resolution fails if RemoteDataSource has no definition in reach of this scope.
 */
internal val InitialQuoteRepositoryProvider: (Scope, ParametersHolder) -> InitialQuoteRepository =
    { scope, _ ->
        InitialQuoteRepositoryImpl(scope.get<RemoteDataSource>())
    }

/*
 * Koin definition that wraps whatever RemoteDataSource the calling scope resolves in a
 * DeleteUserRepositoryImpl; injection parameters are never read.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.taxista.activity.deletion.data.remote.RemoteDataSource
import br.com.aldevo.taxista.activity.deletion.data.repository.delete.DeleteUserRepository
import br.com.aldevo.taxista.activity.deletion.data.repository.delete.DeleteUserRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The explicit type argument fixes which definition is looked up, so resolution fails if
 * RemoteDataSource is not registered.
 */
internal val DeleteUserRepositoryProvider: (Scope, ParametersHolder) -> DeleteUserRepository =
    { scope, _ ->
        DeleteUserRepositoryImpl(scope.get<RemoteDataSource>())
    }

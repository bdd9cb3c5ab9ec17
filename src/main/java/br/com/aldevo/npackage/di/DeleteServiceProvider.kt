package br.com.aldevo.npackage.di

import br.com.aldevo.taxista.activity.deletion.data.remote.service.DeleteService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are ignored. The argument of createDeleteService is inferred from its
 * signature and resolved from this scope.
 */
internal val DeleteServiceProvider: (Scope, ParametersHolder) -> DeleteService = { scope, _ ->
    createDeleteService(scope.get())
}

package br.com.aldevo.npackage.di

import br.com.aldevo.taxista.activity.deletion.data.remote.service.PendencyService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are ignored. The dependency type is inferred from createPendencyService's
 * argument and is resolved from this scope.
 */
internal val PendencyServiceProvider: (Scope, ParametersHolder) -> PendencyService = { scope, _ ->
    createPendencyService(scope.get())
}

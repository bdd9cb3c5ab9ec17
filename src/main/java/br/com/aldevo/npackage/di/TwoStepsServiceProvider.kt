package br.com.aldevo.npackage.di

import br.com.aldevo.taxista.activity.deletion.data.remote.service.TwoStepsService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are ignored. The argument of createTwoStepsService is inferred from its
 * signature and resolved from this scope.
 */
internal val TwoStepsServiceProvider: (Scope, ParametersHolder) -> TwoStepsService = { scope, _ ->
    createTwoStepsService(scope.get())
}

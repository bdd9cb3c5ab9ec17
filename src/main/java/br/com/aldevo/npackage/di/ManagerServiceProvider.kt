package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.manager.service.ManagerService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are ignored. The argument of createManagerService is inferred from its
 * signature and resolved from this scope.
 */
internal val ManagerServiceProvider: (Scope, ParametersHolder) -> ManagerService = { scope, _ ->
    createManagerService(scope.get())
}

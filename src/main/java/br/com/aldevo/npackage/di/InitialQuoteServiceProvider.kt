package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.InitialQuoteService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injection parameters are ignored. The argument of createInitialQuoteService is inferred from
 * its signature and resolved from this scope.
 */
internal val InitialQuoteServiceProvider: (Scope, ParametersHolder) -> InitialQuoteService = { scope, _ ->
    createInitialQuoteService(scope.get())
}

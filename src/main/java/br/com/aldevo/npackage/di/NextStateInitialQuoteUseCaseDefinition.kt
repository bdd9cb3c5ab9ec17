/*
 * Creates a NextStateInitialQuoteUseCase for Koin, and because it is an object implementing the
 * definition function type, it can be given to a module in place of a lambda.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.repository.InitialQuoteRepository
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.NextStateInitialQuoteUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NextStateInitialQuoteUseCaseDefinition :
    (Scope, ParametersHolder) -> NextStateInitialQuoteUseCase {
        override fun invoke(scope: Scope, parameters: ParametersHolder): NextStateInitialQuoteUseCase =
            NextStateInitialQuoteUseCase(scope.get<InitialQuoteRepository>())
    }

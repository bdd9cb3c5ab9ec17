/*
 * Supplies Koin with a GetAllDataInitialQuoteUseCase by implementing the definition function type
 * itself, so this object can be passed wherever a definition lambda is expected.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.repository.InitialQuoteRepository
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.GetAllDataInitialQuoteUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetAllDataInitialQuoteUseCaseDefinition :
    (Scope, ParametersHolder) -> GetAllDataInitialQuoteUseCase {
        override fun invoke(scope: Scope, parameters: ParametersHolder): GetAllDataInitialQuoteUseCase =
            GetAllDataInitialQuoteUseCase(scope.get<InitialQuoteRepository>())
    }

/*
 * Implements Koin's definition function type to create a GetBonusEmpresasUseCase, so this object
 * can stand in for a definition lambda inside a module.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.repository.InitialQuoteRepository
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.GetBonusEmpresasUseCase

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetBonusEmpresasUseCaseDefinition :
    (Scope, ParametersHolder) -> GetBonusEmpresasUseCase {
        override fun invoke(scope: Scope, parameters: ParametersHolder): GetBonusEmpresasUseCase =
            GetBonusEmpresasUseCase(scope.get<InitialQuoteRepository>())
    }

package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.offers.service.InsuranceOffersService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Calls createInsuranceOffersService, which is named differently from this provider. Its argument is
 * inferred and resolved from scope.
 */
internal val InsuranceOffersServiceProvider: (Scope, ParametersHolder) -> InsuranceOffersService =
    { scope, _ ->
        createInsuranceOffersService(scope.get())
    }

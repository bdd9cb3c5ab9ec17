/*
 * Supplies Koin with an InsuranceOffersRepository, wiring InsuranceOffersRemoteDataSource from the
 * resolving scope into the implementation's constructor.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.offers.data.InsuranceOffersRemoteDataSource
import br.com.aldevo.npackage.insurance.individualflows.offers.repository.InsuranceOffersRepository
import br.com.aldevo.npackage.insurance.individualflows.offers.repository.InsuranceOffersRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Function2 of Scope and ParametersHolder matches Koin's Scope-receiver definition lambda, so this
 * object can be passed in its place.
 */
internal object InsuranceOffersRepositoryDefinition :
    Function2<Scope, ParametersHolder, InsuranceOffersRepository> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): InsuranceOffersRepository = InsuranceOffersRepositoryImpl(
        scope.get<InsuranceOffersRemoteDataSource>()
    )
}

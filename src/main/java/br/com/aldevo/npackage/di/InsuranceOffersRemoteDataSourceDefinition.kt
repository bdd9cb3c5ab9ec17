/*
 * Binds the InsuranceOffersRemoteDataSource interface to RetrofitOffersDataSource, built directly
 * from the Retrofit the scope resolves.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.offers.data.InsuranceOffersRemoteDataSource
import br.com.aldevo.npackage.insurance.individualflows.offers.data.RetrofitOffersDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object InsuranceOffersRemoteDataSourceDefinition : Function2<Scope, ParametersHolder, InsuranceOffersRemoteDataSource> {
    /**
     * Callers depend only on the interface type, so the implementation can change here alone; the
     * parameters holder is unused.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): InsuranceOffersRemoteDataSource = RetrofitOffersDataSource(scope.get<Retrofit>())
}

/*
 * Supplies a CepService to Koin by passing the Retrofit instance resolved from the given scope to
 * createCepService.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.CepService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object CepServiceDefinition : Function2<Scope, ParametersHolder, CepService> {
    /**
     * The parameters holder is never read, and Koin throws if the scope cannot resolve a Retrofit.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CepService = createCepService(scope.get<Retrofit>())
}

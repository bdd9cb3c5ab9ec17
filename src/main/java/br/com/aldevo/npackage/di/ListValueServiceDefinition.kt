/*
 * Creates a ListValueService for Koin by passing the scope's Retrofit to createListValueService.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.ListValueService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ListValueServiceDefinition : Function2<Scope, ParametersHolder, ListValueService> {
    /**
     * The ParametersHolder is not read; Retrofit is the only dependency taken from the scope.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ListValueService = createListValueService(scope.get<Retrofit>())
}

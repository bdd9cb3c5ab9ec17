/*
 * Creates a SearchBrandService for Koin by passing the scope's Retrofit to
 * createSearchBrandService.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.search.service.SearchBrandService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object SearchBrandServiceDefinition : Function2<Scope, ParametersHolder, SearchBrandService> {
    /**
     * The ParametersHolder is unused, and resolution fails if the scope has no Retrofit.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SearchBrandService = createSearchBrandService(scope.get<Retrofit>())
}

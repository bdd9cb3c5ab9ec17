/*
 * Builds a FinishQuoteService for Koin by handing the scope's Retrofit to
 * createFinishQuoteService.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.FinishQuoteService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object FinishQuoteServiceDefinition : Function2<Scope, ParametersHolder, FinishQuoteService> {
    /**
     * Injection parameters are ignored, so every call depends only on which Retrofit the scope
     * resolves; a missing Retrofit definition makes Koin throw.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): FinishQuoteService = createFinishQuoteService(scope.get<Retrofit>())
}

/*
 * Provides a ProposalSummaryService to Koin by passing the Retrofit that the scope resolves to
 * createProposalSummaryService.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.summary.data.ProposalSummaryService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object ProposalSummaryServiceDefinition : Function2<Scope, ParametersHolder, ProposalSummaryService> {
    /**
     * Ignores injection parameters; Koin throws if no Retrofit definition is available.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ProposalSummaryService = createProposalSummaryService(scope.get<Retrofit>())
}

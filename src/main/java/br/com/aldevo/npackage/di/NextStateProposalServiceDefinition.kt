/*
 * Koin definition that yields a NextStateProposalService by passing the scope's Retrofit to
 * createNextStateProposalService.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.NextStateProposalService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object NextStateProposalServiceDefinition : Function2<Scope, ParametersHolder, NextStateProposalService> {
    /**
     * The parameters holder goes unused, and resolution fails if the scope has no Retrofit.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): NextStateProposalService = createNextStateProposalService(scope.get<Retrofit>())
}

/*
 * Provides Koin a ProposalSummaryRepository backed by the scope's RemoteDataSourceProposal, the
 * same type the insurance search repository is built from.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.search.data.RemoteDataSourceProposal
import br.com.aldevo.npackage.insurance.individualflows.summary.model.ProposalSummaryRepositoryImpl
import br.com.aldevo.npackage.insurance.individualflows.summary.repository.ProposalSummaryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProposalSummaryRepositoryDefinition :
    Function2<Scope, ParametersHolder, ProposalSummaryRepository> {
    /**
     * Resolves on each call, so a missing RemoteDataSourceProposal binding surfaces only when this
     * repository is requested.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ProposalSummaryRepository = ProposalSummaryRepositoryImpl(
        scope.get<RemoteDataSourceProposal>()
    )
}

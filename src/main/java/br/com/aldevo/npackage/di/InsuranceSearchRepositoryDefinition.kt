/*
 * Gives Koin an InsuranceSearchRepository built from the RemoteDataSourceProposal found in the
 * resolving scope.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.search.data.RemoteDataSourceProposal
import br.com.aldevo.npackage.insurance.individualflows.search.repository.InsuranceSearchRepository
import br.com.aldevo.npackage.insurance.individualflows.search.repository.InsuranceSearchRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InsuranceSearchRepositoryDefinition :
    Function2<Scope, ParametersHolder, InsuranceSearchRepository> {
    /**
     * Parameters go unused; the data source comes only from the scope, and resolution throws when
     * no RemoteDataSourceProposal is defined there.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): InsuranceSearchRepository = InsuranceSearchRepositoryImpl(
        scope.get<RemoteDataSourceProposal>()
    )
}

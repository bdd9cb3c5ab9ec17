/*
 * Contract for getting the proposal-summary and brand-search service clients, with suspending
 * getters so implementations may do their setup asynchronously.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.data

import br.com.aldevo.npackage.insurance.individualflows.search.service.SearchBrandService
import br.com.aldevo.npackage.insurance.individualflows.summary.data.ProposalSummaryService

interface RemoteDataSourceProposal {
    suspend fun serviceProposalSummary(): ProposalSummaryService
    suspend fun serviceSearchBrand():SearchBrandService
}

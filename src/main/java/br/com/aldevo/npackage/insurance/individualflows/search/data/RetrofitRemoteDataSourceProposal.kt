/*
 * Implements the remote data source by asking the injected Retrofit instance for an implementation
 * of each service interface on every call, keeping no cached client of its own.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.data

import br.com.aldevo.npackage.insurance.individualflows.search.service.SearchBrandService
import br.com.aldevo.npackage.insurance.individualflows.summary.data.ProposalSummaryService

import retrofit2.Retrofit

class RetrofitRemoteDataSourceProposal(private val retrofit: Retrofit)
    : RemoteDataSourceProposal {

        override suspend fun serviceSearchBrand(): SearchBrandService {
            // Retrofit.create builds the client from the interface's annotations, using the base
            // URL and converters configured on the injected instance.
            return retrofit.create(SearchBrandService::class.java)
        }

        override suspend fun serviceProposalSummary(): ProposalSummaryService {
            return retrofit.create(ProposalSummaryService::class.java)
        }
}

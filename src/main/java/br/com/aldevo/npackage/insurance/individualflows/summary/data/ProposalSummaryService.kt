/*
 * Retrofit suspend GET for the proposal summary, returning the raw Response so callers check the
 * status themselves.
 */
package br.com.aldevo.npackage.insurance.individualflows.summary.data

import br.com.aldevo.npackage.insurance.individualflows.summary.model.ProposalSummaryResponse
import retrofit2.Response
import retrofit2.http.GET

interface ProposalSummaryService {

    @GET("taxistaSeguro/contratacao/resumo")
    suspend fun getProposalSummary(): Response<ProposalSummaryResponse>
}

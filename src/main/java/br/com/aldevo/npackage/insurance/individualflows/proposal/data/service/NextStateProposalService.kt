/*
 * Declares two Retrofit calls: a GET listing CategoryCnh entries, and a POST that sends a
 * RequestNextStateProposal for a given phase.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.data.service

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.NextStageResponse
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.CategoryCnhResponse
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.RequestNextStateProposal
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface NextStateProposalService {

    @GET("cnh/categoria")
    suspend fun getCategoryCnh(): Response<CategoryCnhResponse>

    /**
     * The phase string fills the path segment at the end of the URL, and the
     * RequestNextStateProposal is sent as the request body.
     */
    @POST("taxistaSeguro/contratacao/estagio/PROPOSTA_DE_SEGURO/{phase}")
    suspend fun nextStage(@Path("phase") phase: String, @Body requestNextStage: RequestNextStateProposal):
            Response<NextStageResponse>

}

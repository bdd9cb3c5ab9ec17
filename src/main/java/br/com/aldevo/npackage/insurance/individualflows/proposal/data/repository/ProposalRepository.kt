/*
 * Declares the suspending operations the proposal flow uses to fetch CNH categories, value lists
 * and CEP data, and to advance a proposal. Each one returns a ResponseState instead of throwing.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.data.repository

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.NextStageResponse
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.CategoryCnhResponse
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.CepResponse
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.RequestNextStateProposal
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.ValueListResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

interface ProposalRepository {
    suspend fun getCategoryCNH(): ResponseState<CategoryCnhResponse>

    suspend fun getListValues(): ResponseState<ValueListResponse>

    /**
     * The implementation passes phase to the data source along with the request body, so one call
     * advances whichever stage the caller names.
     */
    suspend fun nextState(requestNextState: RequestNextStateProposal,phase: String): ResponseState<NextStageResponse>

    suspend fun getCepData(cep:String): ResponseState<CepResponse>
}

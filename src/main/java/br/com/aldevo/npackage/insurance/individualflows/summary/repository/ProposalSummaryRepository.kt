/*
 * Declares a suspending source for the proposal summary, returning the result wrapped in
 * ResponseState.
 */
package br.com.aldevo.npackage.insurance.individualflows.summary.repository

import br.com.aldevo.npackage.insurance.individualflows.summary.model.ProposalSummaryResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

interface ProposalSummaryRepository {
    suspend fun getSummary() : ResponseState<ProposalSummaryResponse>
}

/*
 * Turns the remote summary call into a ResponseState, so the caller never handles a raw Response
 * or exception.
 */
package br.com.aldevo.npackage.insurance.individualflows.summary.model

import br.com.aldevo.npackage.insurance.individualflows.search.data.RemoteDataSourceProposal
import br.com.aldevo.npackage.insurance.individualflows.summary.repository.ProposalSummaryRepository
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlin.coroutines.cancellation.CancellationException

class ProposalSummaryRepositoryImpl(
    private val remoteDataSource: RemoteDataSourceProposal
): ProposalSummaryRepository {

    override suspend fun getSummary(): ResponseState<ProposalSummaryResponse> {
        return try {
            val response = remoteDataSource.serviceProposalSummary().getProposalSummary()
            // Only exactly 200 counts as success; another code such as 204 becomes Error carrying
            // the HTTP status message.
            if(response.code() == 200){
                ResponseState.Success(response.body()!!)
            }else{
                ResponseState.Error(response.message())
            }
        }catch (exception: CancellationException){
            throw exception
        }catch (exception: Exception){
            ResponseState.Error(exception.message ?: "Erro ao carregar dados")
        }
    }
}

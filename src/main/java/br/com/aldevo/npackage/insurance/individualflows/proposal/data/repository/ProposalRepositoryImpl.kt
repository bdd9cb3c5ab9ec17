/*
 * Turns the Retrofit calls of RemoteDataSourceValueList into ResponseState results for
 * ProposalRepository. Each method gets a service object from the data source, awaits one HTTP call
 * on it and maps the outcome. No state is kept between calls, so the methods can be called in any
 * order.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.data.repository

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.NextStageResponse
import br.com.aldevo.npackage.insurance.individualflows.proposal.data.service.RemoteDataSourceValueList
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.CategoryCnhResponse
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.CepResponse
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.RequestNextStateProposal
import br.com.aldevo.npackage.insurance.individualflows.proposal.model.ValueListResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

/**
 * Every method has the same shape: a thrown call becomes Error (a cancellation is rethrown), and
 * only HTTP 200 becomes Success.
 */
class ProposalRepositoryImpl(private val remoteDataSource: RemoteDataSourceValueList): ProposalRepository {
    override suspend fun getListValues(): ResponseState<ValueListResponse> {
        val response: Response<ValueListResponse>

        // The call is assigned inside try so that response is definitely initialized once the
        // catches are passed.
        try {
            response = remoteDataSource.serviceListValue().getListValue()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ResponseState.Error(e.message ?: "Erro ao trazer lista de valores")
        }

        // Any other success code also counts as failure here; for example, a 204 yields an Error
        // carrying response.message().
        return if (response.code() == 200) {
            ResponseState.Success(data = response.body()!!)
        } else {
            ResponseState.Error(response.message())
        }
    }

    override suspend fun nextState(requestNextState: RequestNextStateProposal, phase:String): ResponseState<NextStageResponse> {
        val response: Response<NextStageResponse>

        try {
            // phase goes first and the request body second, matching the parameter order of
            // nextStage.
            response = remoteDataSource.serviceNextStateProposal().nextStage(phase, requestNextState)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ResponseState.Error(e.message ?: "Erro ao passar de etapa")
        }

        return if (response.code() == 200) {
            ResponseState.Success(data = response.body()!!)
        } else {
            ResponseState.Error(response.message())
        }
    }

    override suspend fun getCepData(cep: String): ResponseState<CepResponse> {
        val response: Response<CepResponse>

        try {
            // The cep string is forwarded unchanged, with no formatting or length check here.
            response = remoteDataSource.serviceCepData().getCepData(cep)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ResponseState.Error(e.message ?: "Erro ao passar de etapa")
        }

        return if (response.code() == 200) {
            ResponseState.Success(data = response.body()!!)
        } else {
            ResponseState.Error(response.message())
        }
    }

    override suspend fun getCategoryCNH(): ResponseState<CategoryCnhResponse> {
        val response: Response<CategoryCnhResponse>

        try {
            // CNH categories are fetched through the same service object as the stage transition.
            response = remoteDataSource.serviceNextStateProposal().getCategoryCnh()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ResponseState.Error(e.message ?: "Erro ao passar de etapa")
        }

        return if (response.code() == 200) {
            ResponseState.Success(data = response.body()!!)
        } else {
            // The error body is never read, so only the status line's reason text reaches the
            // caller.
            ResponseState.Error(response.message())
        }
    }
}

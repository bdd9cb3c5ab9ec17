package br.com.aldevo.npackage.insurance.individualflows.initialquote.service.repository

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.local.DataInitialQuote
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.request.RequestNextStage
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.BonusEmpresas
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.NextStageResponse
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.InitialQuoteService
import br.com.aldevo.taxista.activity.deletion.data.remote.RemoteDataSource
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlin.coroutines.cancellation.CancellationException

/**
 *
 * @Class class responsavel por solicitar a requisição para o servidor e tratar a resposta do servidor.
 *
 * @param remoteDataSource fonte de dados remoto do tipo RemoteDataSource que fornece o servico
 * para as solicitaçes ao servidor.
 */
class InitialQuoteRepositoryImpl(private val remoteDataSource: RemoteDataSource) : InitialQuoteRepository {

    override suspend fun getDataInitialQuote(): ResponseState<DataInitialQuote> {
        // Only the request itself is guarded; the response handling below runs outside the try.
        val data = try {
            remoteDataSource.serviceInitialQuote<InitialQuoteService>()
                .getDataInitialQuote()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception thrown by the request becomes an Error carrying its message, with
            // a fixed text when the exception has no message.
            return ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }

        // Error is returned only when the status is not 200 and there is no body as well, so a
        // non-200 response that still carries a body is returned as Success.
        if (data.code() != 200 && data.body() == null) {
            return ResponseState.Error(data.message())
        }

        return ResponseState.Success(data.body()!!)
    }

    override suspend fun nextStage(
        requestNextStage: RequestNextStage,
        phase: String
    ): ResponseState<NextStageResponse> {
        val data = try {
            // The service takes phase first, the reverse of this method's parameter order.
            remoteDataSource.serviceInitialQuote<InitialQuoteService>().nextStage(phase, requestNextStage)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
        // Only status 200 counts as success; every other code, including other 2xx, falls through
        // to Error.
        when (data.code()) {
            200 -> {
                return ResponseState.Success(data.body()!!)
            }
        }

        return ResponseState.Error(data.message())
    }

    override suspend fun getBonusEmpresas(): ResponseState<List<BonusEmpresas>> {
        val data = try {
            remoteDataSource.serviceInitialQuote<InitialQuoteService>().getBonusEmpresas()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
        when (data.code()) {
            200 -> {
                // Unwraps the list from the BonusEmpresasResponse wrapper.
                return ResponseState.Success(data.body()!!.data)
            }
        }

        return ResponseState.Error(data.message())
    }

}

/*
 * Calls the Retrofit scheduling service and turns each outcome into a ResponseState, so callers
 * get Success or Error rather than an exception. Both methods follow the same path. The network
 * call runs inside try, and coroutine cancellation is rethrown. Any other exception becomes an
 * Error with its message. Otherwise the HTTP status, and for the list also the body, picks the
 * result.
 */
package br.com.aldevo.taxista.activity.agendamento.listacancelados.repository

import br.com.aldevo.taxista.activity.agendamento.listacancelados.model.ListSchedulingCanceledResponse
import br.com.aldevo.taxista.activity.agendamento.visualizar.data.remote.RemoteDataSourceScheduling
import br.com.aldevo.taxista.activity.agendamento.visualizar.data.remote.RetrofitRemoteScheduling
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlin.coroutines.cancellation.CancellationException

class ListSchedulingCanceledRepositoryImpl : ListSchedulingCanceledRepository {

    /**
     * Created by each repository instance itself rather than passed in through the constructor.
     */
    private val remoteDataSource: RemoteDataSourceScheduling = RetrofitRemoteScheduling()

    override suspend fun getListSchedulingCanceled(hash: String): ResponseState<ListSchedulingCanceledResponse> {
        // Used when a caught exception has no message, and for any non-200 status or missing body.
        val errorMessage = "Erro ao trazer dados de cancelamento"
        val response = try {
            remoteDataSource.serviceListSchedulingCanceled().getListSchedulingCanceled(hash)
        } catch (e: CancellationException) {
            // Rethrown before the generic catch so a cancelled coroutine stops instead of being
            // reported as an Error.
            throw e
        } catch (e: Exception) {
            return ResponseState.Error(e.message ?: errorMessage)
        }
        val result: ResponseState<ListSchedulingCanceledResponse>
        // Only a 200 with at least one cancelled ride is Success; an empty list becomes an Error
        // with its own message, any other status or a missing body the generic one.
        if (response.code() == 200 && response.body() != null && !response.body()!!.corridasCanceladas.isEmpty()) {
            result = ResponseState.Success(response.body()!!)
        } else if (response.code() == 200 && response.body() != null && response.body()!!.corridasCanceladas.isEmpty()) {
            result = ResponseState.Error("Sem agendamentos cancelados no momento")
        } else {
            result = ResponseState.Error(errorMessage)
        }
        return result
    }

    override suspend fun updateListSchedulingCanceled(
        hash: String,
        idChamada: String
    ): ResponseState<String> {
        val response = try {
            remoteDataSource.serviceListSchedulingCanceled().updateListSchedulingCanceled(hash ,idChamada)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ResponseState.Error(e.message ?: "Erro ao confirmar")
        }
        val result: ResponseState<String>
        if (response.code() == 200) {
            // Success carries the HTTP status message, not the response body, which is never read
            // here.
            result = ResponseState.Success(response.message())

        } else {

            // Any status other than exactly 200, including another 2xx such as 201, becomes an
            // Error with the status message.
            result = ResponseState.Error(response.message())
        }
        return result
    }
}

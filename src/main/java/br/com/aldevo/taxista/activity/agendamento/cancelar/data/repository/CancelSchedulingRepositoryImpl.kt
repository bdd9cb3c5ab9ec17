/*
 * Builds a request from the three arguments, sends it through the remote data source, and maps the
 * outcome to ResponseState. Only a 201 with a body whose status is not false counts as Success.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.data.repository

import br.com.aldevo.taxista.activity.agendamento.cancelar.data.model.CancelRideSchedulingResponse
import br.com.aldevo.taxista.activity.agendamento.cancelar.data.model.CanceledRideSchedulingRequest
import br.com.aldevo.taxista.activity.agendamento.cancelar.data.remote.RemoteDataCancelScheduling
import br.com.aldevo.taxista.activity.agendamento.cancelar.data.remote.RemoteDataCancelSchedulingImpl
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

class CancelSchedulingRepositoryImpl : CancelSchedulingRepository {

    private val remoteDataSource : RemoteDataCancelScheduling = RemoteDataCancelSchedulingImpl()

    override suspend fun cancelSchedulingRide(idChamada: Int, motivo: Int, descricao: String): ResponseState<CancelRideSchedulingResponse> {
        val messageError = "Erro ao cancelar corrida. Tente novamente!"
        val response : Response<CancelRideSchedulingResponse>

        try {
            val service = remoteDataSource.serviceCancelScheduling()
            val objectBody = CanceledRideSchedulingRequest(idChamada, motivo, descricao)
            response = service.cancelRideScheduling(objectBody)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being reported as an
            // Error.
            throw e
        } catch (e: Exception) {
            // Any other exception from building the service or the call becomes an Error,
            // preferring its own message over the fallback.
            return ResponseState.Error(e.message ?: messageError)
        }

        // A missing status counts as success when the code is 201; a missing body does not
        return if (response.code() == 201 && response.body() != null && (response.body()?.status ?: true)) {
            // Example: a 201 whose status is null or true lands here, and the null check above
            // means the !! cannot fail.
            ResponseState.Success(data = response.body()!!)
        } else {
            // Example: a 200, a 201 with status false, or a 201 without a body all end here with
            // the fixed message.
            ResponseState.Error(messageError)
        }
    }

}

/*
 * Fetches a page of scheduled rides by getting a Retrofit service from the remote data source,
 * calling it, and turning the HTTP result into a ResponseState.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.data

import br.com.aldevo.taxista.activity.agendamento.visualizar.data.remote.RemoteDataSourceScheduling
import br.com.aldevo.taxista.activity.agendamento.visualizar.data.remote.RetrofitRemoteScheduling
import br.com.aldevo.taxista.activity.agendamento.visualizar.data.remote.SchedulingService
import br.com.aldevo.taxista.activity.agendamento.visualizar.model.RideSchedulingResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException

class SchedulingRideRepositoryImpl : SchedulingRideRepository {

    /**
     * Created here rather than passed in, so every call goes through RetrofitRemoteScheduling,
     * which builds a new OkHttp client and Retrofit instance each time serviceScheduling runs.
     */
    private val remoteDataSource: RemoteDataSourceScheduling = RetrofitRemoteScheduling()

    override suspend fun getSchedulingRide(
        hash: String,
        page: String,
        pageSize: String,
        order: String
    ): ResponseState<RideSchedulingResponse> {
        // Throws only on cancellation. Network, parsing and service failures all come back as
        // ResponseState.Error.
        return try {
            val service: SchedulingService = remoteDataSource.serviceScheduling()

            val response: Response<RideSchedulingResponse> =
                service.getScheduling(hash, page, pageSize, order)

            // A missing body or status counts as success
            val status = response.body()?.status ?: true

            // Both checks must pass: a 200 whose body has status false, or any other code such as
            // 201 or 404, gives the generic Error.
            if (response.code() == 200 && status) {
                ResponseState.Success(response.body()!!)
            } else {
                ResponseState.Error("Erro ao trazer informações. Tente novamente mais tarde!")
            }
        } catch (e: CancellationException) {
            // This catch must come before the Exception one, because CancellationException is an
            // Exception and would otherwise become an Error.
            throw e
        } catch (e: Exception) {
            ResponseState.Error(e.message ?: "Erro ao trazer informações. Tente novamente mais tarde")
        }
    }
}

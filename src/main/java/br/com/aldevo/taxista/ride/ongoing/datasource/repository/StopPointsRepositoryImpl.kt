/*
 * Calls the remote data source and turns each outcome into a ResponseState. Each method first gets
 * a service from the data source, then makes the request. Cancellation is rethrown, and any other
 * exception becomes an Error with its message. The HTTP code, and for the update also the body,
 * then decide between Success and Error. The data source is created inside the class rather than
 * passed in.
 */
package br.com.aldevo.taxista.ride.ongoing.datasource.repository

import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import br.com.aldevo.taxista.ride.ongoing.datasource.model.RouteStopPointsResponse
import br.com.aldevo.taxista.ride.ongoing.datasource.model.StopPointsResponse
import br.com.aldevo.taxista.ride.ongoing.datasource.remote.RemoteDataSourceStopPoints
import br.com.aldevo.taxista.ride.ongoing.datasource.remote.RemoteDataSourceStopPointsImpl
import kotlin.coroutines.cancellation.CancellationException

/**
 * Implementação de repositório
 */
class StopPointsRepositoryImpl : StopPointsRepository {

    private val remoteDataSource: RemoteDataSourceStopPoints = RemoteDataSourceStopPointsImpl()

    override suspend fun updateStopPoints(
        status: String,
        hash: String,
        idStopPoints: String
    ): ResponseState<StopPointsResponse> {
        val response =
            try {
                remoteDataSource.serviceStopPoints().updateStopPoints(
                    status,
                    hash,
                    idStopPoints
                )
            } catch (ex: CancellationException) {
                // Rethrowing keeps coroutine cancellation working; the Exception branch below
                // would otherwise catch it and return an Error.
                throw ex
            } catch (ex: Exception) {
                return ResponseState.Error(
                    ex.message ?: "Erro ao atualizar os pontos de parada"
                )
            }

        // A missing body counts as failure. Example: code 200 with a body whose status is false
        // gives result false, so an Error carrying mensagem is returned.
        val result = response.body()?.status ?: false

        return if (response.code() == 200 && result) {
            ResponseState.Success(response.body()!!)
        } else {
            ResponseState.Error(response.body()?.mensagem ?: "Erro ao atualizar os pontos de parada")
        }
    }

    override suspend fun routeStopPoints(params: List<String>): ResponseState<RouteStopPointsResponse> {
        val response =
            try {
                remoteDataSource.serviceRoute().routeStopPoints(params)
            } catch (ex: CancellationException) {
                throw ex
            } catch (ex: Exception) {
                return ResponseState.Error(
                    ex.message ?: "Erro ao trazer rota dos pontos de parada"
                )
            }

        // Any code other than 200, including other 2xx codes, yields the fixed error message, and
        // the server body is not read on failure.
        return if (response.code() == 200) {
            ResponseState.Success(response.body()!!)
        } else {
            ResponseState.Error("Erro ao trazer rota dos pontos de parada")
        }
    }
}

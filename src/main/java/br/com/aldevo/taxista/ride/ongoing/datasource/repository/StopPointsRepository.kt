/*
 * Both calls return ResponseState, which the implementation fills with either Success holding the
 * parsed body or Error holding a message.
 */
package br.com.aldevo.taxista.ride.ongoing.datasource.repository

import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import br.com.aldevo.taxista.ride.ongoing.datasource.model.RouteStopPointsResponse
import br.com.aldevo.taxista.ride.ongoing.datasource.model.StopPointsResponse

/**
 * Definição de repositório
 */
interface StopPointsRepository {

    suspend fun updateStopPoints(
        status: String,
        hash: String,
        idStopPoints: String
    ): ResponseState<StopPointsResponse>

    suspend fun routeStopPoints(params: List<String>): ResponseState<RouteStopPointsResponse>

}

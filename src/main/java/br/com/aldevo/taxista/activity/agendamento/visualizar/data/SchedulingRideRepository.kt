/*
 * Declares the contract for fetching one page of scheduled rides for a hash, returning either the
 * parsed response or an error state.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.data

import br.com.aldevo.taxista.activity.agendamento.visualizar.model.RideSchedulingResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

interface SchedulingRideRepository {
    suspend fun getSchedulingRide(hash: String, page: String, pageSize: String, order: String): ResponseState<RideSchedulingResponse>
}

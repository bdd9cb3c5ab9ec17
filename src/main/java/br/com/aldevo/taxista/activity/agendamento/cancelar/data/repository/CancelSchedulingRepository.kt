/*
 * Contract for cancelling a scheduled ride, returning a ResponseState that wraps either the parsed
 * reply or an error message.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.data.repository

import br.com.aldevo.taxista.activity.agendamento.cancelar.data.model.CancelRideSchedulingResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

interface CancelSchedulingRepository {
    suspend fun cancelSchedulingRide (idChamada: Int, motivo: Int, descricao: String) : ResponseState<CancelRideSchedulingResponse>
}

/*
 * Contract for listing cancelled schedulings by hash and confirming one by its idChamada, both as
 * suspend calls whose outcome comes wrapped in ResponseState.
 */
package br.com.aldevo.taxista.activity.agendamento.listacancelados.repository

import br.com.aldevo.taxista.activity.agendamento.listacancelados.model.ListSchedulingCanceledResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

interface ListSchedulingCanceledRepository {

    suspend fun getListSchedulingCanceled(hash: String): ResponseState<ListSchedulingCanceledResponse>

    suspend fun updateListSchedulingCanceled(hash: String, idChamada: String): ResponseState<String>
}

/*
 * Request body for the cancel call, carrying idChamada, motivo and descricao.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.data.model

data class CanceledRideSchedulingRequest(
    val idChamada: Int,
    val motivo: Int,
    val descricao: String
)

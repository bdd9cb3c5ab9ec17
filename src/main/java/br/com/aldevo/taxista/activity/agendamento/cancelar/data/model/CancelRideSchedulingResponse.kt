/*
 * Server reply to a cancellation: a message and an optional status.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.data.model

data class CancelRideSchedulingResponse(
    val mensagem: String,
    val status: Boolean?
)

/*
 * Server reply holding a message and a status flag that may be null.
 */
package br.com.aldevo.taxista.activity.agendamento.init.data.model

data class InitRideSchedulingResponse(
    val message: String,
    val status: Boolean?
)

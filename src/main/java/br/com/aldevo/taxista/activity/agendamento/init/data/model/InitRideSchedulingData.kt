/*
 * Serializable record of a scheduled call: id, time, origin, destination, optional complements and
 * optional sizeStopPoint.
 */
package br.com.aldevo.taxista.activity.agendamento.init.data.model

import java.io.Serializable

data class InitRideSchedulingData(
    val idChamada: String,
    val horarioAgendamento: String,
    val origem: String,
    val complementoOrigem: String?,
    val destino: String,
    val complementoDestino: String?,
    val sizeStopPoint: String?
) : Serializable

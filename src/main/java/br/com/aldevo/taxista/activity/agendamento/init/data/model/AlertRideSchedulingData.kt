/*
 * Carries a scheduled call's id, time, origin text and origin coordinates, all as strings.
 */
package br.com.aldevo.taxista.activity.agendamento.init.data.model

data class AlertRideSchedulingData(
    val idChamada: String,
    val horarioAgendamento: String,
    val origem: String,
    val latOrigem: String,
    val lngOrigem: String
)

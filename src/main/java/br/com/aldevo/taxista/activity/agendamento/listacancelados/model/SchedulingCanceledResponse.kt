/*
 * Holds one canceled scheduled ride as Gson maps it, with some JSON keys renamed: dataAgendamento
 * becomes dataCorrida and origemComplemento becomes complemento. Gson can leave these non-null
 * Strings null when a key is missing.
 */
package br.com.aldevo.taxista.activity.agendamento.listacancelados.model

import com.google.gson.annotations.SerializedName

data class SchedulingCanceledResponse(

    @SerializedName("id")
    val id: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("dataAgendamento")
    val dataCorrida: String,
    @SerializedName("horarioAgendamento")
    val horarioCorrida: String,
    @SerializedName("origem")
    val origem: String,
    @SerializedName("origemComplemento")
    val complemento: String,
    @SerializedName("destino")
    val destino: String,
    @SerializedName("destinoComplemento")
    val destinoComplemento: String
)

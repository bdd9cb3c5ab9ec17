/*
 * Describes one canceled scheduled ride as Gson reads it from JSON. Several property names differ
 * from their JSON keys: dataAgendamento fills dataCorrida, valorLiquido fills valorEstimado and
 * metodoPagamento fills formaPagamento. Match fields by the annotation, not by the property name.
 * Dates, times and amounts stay unparsed strings.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.model

import com.google.gson.annotations.SerializedName

data class ItemRideSchedulingCanceledResponse (
    @SerializedName("id")
    val id: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("dataAgendamento")
    val dataCorrida: String,
    @SerializedName("horarioAgendamento")
    val horarioCorrida: String,
    @SerializedName("dataCancelamento")
    val dataCancelamento: String,
    @SerializedName("horarioCancelamento")
    val horarioCancelamento: String,
    @SerializedName("valorLiquido")
    val valorEstimado: String,
    @SerializedName("origem")
    val origem: String,
    @SerializedName("origemComplemento")
    val complemento: String,
    @SerializedName("destino")
    val destino: String,
    @SerializedName("destinoComplemento")
    val destinoComplemento: String,
    @SerializedName("metodoPagamento")
    val formaPagamento: String
)

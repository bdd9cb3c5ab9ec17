/*
 * Holds one scheduled ride as Gson reads it from JSON, with every value, the stop points included,
 * kept as a single string.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.model

import com.google.gson.annotations.SerializedName

/**
 * Several property names differ from their JSON keys, such as dataAgendamento to dataCorrida,
 * valorLiquido to valorEstimado and metodoPagamento to formaPagamento.
 */
data class ItemRideSchedulingResponse(
        @SerializedName("id") val id: String,
        @SerializedName("status") val status: String,
        @SerializedName("dataAgendamento") val dataCorrida: String,
        @SerializedName("horarioAgendamento") val horarioCorrida: String,
        @SerializedName("valorLiquido") val valorEstimado: String,
        @SerializedName("origem") val origem: String,
        @SerializedName("origemComplemento") val complemento: String,
        @SerializedName("destino") val destino: String,
        @SerializedName("destinoComplemento") val destinoComplemento: String,
        @SerializedName("metodoPagamento") val formaPagamento: String,
        @SerializedName("pontosDeParada") val pontosDeParada: String
)

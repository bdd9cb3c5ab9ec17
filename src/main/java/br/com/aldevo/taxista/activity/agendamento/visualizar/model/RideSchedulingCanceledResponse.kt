/*
 * Holds a canceled scheduled ride as Gson reads it, with every field a string.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.model

import com.google.gson.annotations.SerializedName

/**
 * Its JSON keys are snake_case, unlike ItemRideSchedulingResponse, and it has no id or status but
 * adds data_cancelada.
 */
data class RideSchedulingCanceledResponse (
        @SerializedName("data_corrida") val dataCorrida: String,
        @SerializedName("horario_corrida") val horarioCorrida: String,
        @SerializedName("valor_estimado") val valorEstimado: String,
        @SerializedName("forma_pagamento") val formaPagamento: String,
        @SerializedName("origem") val origem: String,
        @SerializedName("destino") val destino: String,
        @SerializedName("data_cancelada") val dataCancelada: String


)

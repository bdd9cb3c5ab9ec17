/*
 * Holds paging counters with the same keys and string types as RideSchedulingPage, as a separate
 * type.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.model

import com.google.gson.annotations.SerializedName

data class RideSchedulingPageCancel (
        @SerializedName("totalItems") val totalItems: String,
        @SerializedName("totalPages") val totalPages: String,
        @SerializedName("currentPage") val currentPage: String
)

/*
 * Holds a listing's item count, page count and current page, all read as strings.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.model

import com.google.gson.annotations.SerializedName

data class RideSchedulingPage(
        @SerializedName("totalItems") val totalItems: String,
        @SerializedName("totalPages") val totalPages: String,
        @SerializedName("currentPage") val currentPage: String
)

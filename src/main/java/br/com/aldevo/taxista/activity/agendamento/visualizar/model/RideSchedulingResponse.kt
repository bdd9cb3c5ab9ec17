/*
 * Gson maps a ride-scheduling reply into pending and cancelled lists, each paired with its own
 * pagination object, plus a nullable status flag.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.model

import com.google.gson.annotations.SerializedName

/**
 * Only status is declared nullable, yet Gson can still leave the other fields null when their keys
 * are missing.
 */
data class RideSchedulingResponse(
    @SerializedName("a_realizar")
    val rideScheduling : List<ItemRideSchedulingResponse>,
    @SerializedName("a_realizarPagination")
    val rideSchedulingPage: RideSchedulingPage,
    @SerializedName("cancelados")
    val rideSchedulingCanceled: List<ItemRideSchedulingCanceledResponse>,
    @SerializedName("canceladosPagination")
    val canceladosPage : RideSchedulingPageCancel,
    @SerializedName("status")
    val status: Boolean?
)

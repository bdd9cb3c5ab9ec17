/*
 * Gson reads the canceled rides from corridasCanceladas; the ViewModel uses only its first entry.
 */
package br.com.aldevo.taxista.activity.agendamento.listacancelados.model

import com.google.gson.annotations.SerializedName

data class ListSchedulingCanceledResponse(
    @SerializedName("corridasCanceladas")
    val corridasCanceladas: List<SchedulingCanceledResponse>
)

/*
 * Holds a scheduling date string that Gson maps from the "dataAgendamento" key.
 */
package br.com.aldevo.taxista.ride.offer

import com.google.gson.annotations.SerializedName

data class DataAgendamento(
        @SerializedName("dataAgendamento")
        var dataAgendamento: String? = ""
)

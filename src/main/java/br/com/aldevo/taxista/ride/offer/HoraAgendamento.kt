/*
 * Holds a scheduling time string that Gson maps from the "horaAgendamento" key.
 */
package br.com.aldevo.taxista.ride.offer

import com.google.gson.annotations.SerializedName

data class HoraAgendamento(
        @SerializedName("horaAgendamento")
        var horaAgendamento: String? = ""
)

/*
 * Holds the scheduled-ride flag, date and time that Gson reads by field name. Serializable allows
 * Java serialization.
 */
package br.com.aldevo.taxista.ride.offer.openmobility

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class OpenMobilityResponse(@SerializedName("chamadaAgendada") val chamadaAgendada: Boolean?,
                                @SerializedName("dataAgendamento") val dataAgendamento: String,
                                @SerializedName("horaAgendamento") val horaAgendamento: String): Serializable

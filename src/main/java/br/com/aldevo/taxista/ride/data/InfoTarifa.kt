/*
 * Carries fare details as three strings: a message, a km figure and a value.
 */
package br.com.aldevo.taxista.ride.data

data class InfoTarifa(

    val mensagem: String,
    val km: String,
    val valor: String

)

/*
 * Server answer to an informed payment. It holds status, blocked and error flags, an optional
 * error type and message, and an optional data block with the ride values, a ticket and a
 * CPF-password flag.
 */
package br.com.aldevo.taxista.payment.service.inform

import br.com.aldevo.taxista.communication.response.Ticket

import com.google.gson.annotations.SerializedName

/**
 * errorType and message have no defaults, so a direct constructor call must pass them, even as
 * null.
 */
data class InformPaymentResponse(
    @SerializedName("status")
    var status: Boolean = false,
    @SerializedName("bloqueado")
    var blocked: Boolean = false,
    @SerializedName("erro")
    var error: Boolean = false,
    @SerializedName("erroTipo")
    var errorType: String?,
    @SerializedName("mensagem")
    var message: String?,
    @SerializedName("data")
    var data: Data? = null
) {

    class Data(
        @SerializedName("chamada")
        val rideValues: RideValues? = null,
        @SerializedName("ticket")
        val ticket: Ticket? = null,
        @SerializedName("senhaCpf")
        val passwordCpf: Boolean = false
    )

    class RideValues(
        @SerializedName("valor")
        val rideValue: Float = 0f,
        @SerializedName("valorTaximetro")
        val taximeterValue: Float = 0f
    )
}

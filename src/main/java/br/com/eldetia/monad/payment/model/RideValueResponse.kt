/*
 * Holds a ride value reply: a required Chamada value string, an optional Ticket, and senhaCpf,
 * true by default.
 */
package br.com.eldetia.monad.payment.model

class RideValueResponse (
    val chamada: Chamada,
    val ticket: Ticket? = null,
    val senhaCpf: Boolean = true,
) {
    data class Chamada (
        val valor: String,
    )

    data class Ticket (
        val statusPg: Int,
        val idMoeda: Int,
        val valor: String,
        val tipoPagamento: String
    )
}

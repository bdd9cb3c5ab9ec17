/*
 * Data class holding only idChamada, so instances with equal ids compare equal.
 */
package br.com.eldetia.monad.payment.model

data class RejectWayTicketRequest(
    val idChamada: Int
)

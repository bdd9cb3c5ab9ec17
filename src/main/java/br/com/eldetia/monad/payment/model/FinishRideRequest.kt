/*
 * Plain class holding only idChamada, so it has no data-class equality or copy.
 */
package br.com.eldetia.monad.payment.model

class FinishRideRequest(
    val idChamada: Int
)

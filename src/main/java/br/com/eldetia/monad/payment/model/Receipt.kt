/*
 * Receipt data in which only payAppOrCorpValue and remainingValue are mutable, both defaulting to
 * "-"; destination is the only nullable field, and receivedInOtherPaymentMethod defaults to false.
 */
package br.com.eldetia.monad.payment.model

import br.com.aldevo.taxista.payment.PaymentType
import br.com.aldevo.taxista.ride.FareType

data class Receipt(
    val fareType: FareType,
    val totalValue: String,
    val paymentType: PaymentType,
    val passengerName: String,
    var payAppOrCorpValue: String = "-",
    var remainingValue: String = "-",
    val rideDate: String,
    val rideId: String,
    val origin: String,
    val destination: String?,
    val receivedInOtherPaymentMethod: Boolean = false
)

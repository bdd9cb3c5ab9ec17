/*
 * Contract between the screen where the ride's value is entered and its presenter. The View
 * supplies the typed taximeter value and shows the outcomes: value errors, the conclude-ride
 * dialog, the receipt, and the in-app payment request and validation. The Presenter turns input
 * strings into Float values and confirms or finishes the ride.
 */
package br.com.aldevo.taxista.payment.inform

import br.com.aldevo.taxista.payment.confirmation.PaymentConfirmation

interface InformValueContract {
  interface Presenter {
    fun registerForPollingEvents()
    fun unregisterPollingEvents()
    fun finishRide()
    fun calculateRideFinalValue(inputValue: String): Float
    fun checkIfInAppPaymentAlreadyRequest()
    fun confirmRideValue(inputValue: String)
    fun checkIfDiscountExist(): Boolean
    fun validatePaymentInApp()
    fun parseTaximeterValue(value: String): Float
  }

  interface View {
    fun taximeterInputValue(): Float
    fun requestPayment()
    fun startPaymentValidation(paymentConfirmation: PaymentConfirmation)
    fun rideValueError()
    fun rideValueInformed()
    fun rideCanceled()
    fun showInvalidRideValueMessage()
    fun showConcludeRideDialog()
    fun updatePaymentValue(newValue: String)
    fun showErrorWhileConcludingRide()
    fun confirmValue()
    fun dismissConcludeRideDialog()
    fun showReceipt()
  }
}

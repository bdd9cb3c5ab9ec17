/*
 * Callbacks reporting whether a payment cancellation succeeded or failed.
 */
package br.com.aldevo.taxista.payment.service.cancel

interface CancelPaymentListener {
    fun paymentCanceled()
    fun errorCancellingPayment()
}

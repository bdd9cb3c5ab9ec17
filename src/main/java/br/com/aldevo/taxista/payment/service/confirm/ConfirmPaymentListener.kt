/*
 * Reports how a payment confirmation ended: success, wrong password with attempt counts, typed
 * error, or failure.
 */
package br.com.aldevo.taxista.payment.service.confirm

import br.com.aldevo.taxista.payment.PaymentError

interface ConfirmPaymentListener {
    fun paymentCompleted()
    fun incorrectPassword(attempt: Int?, maxAttempts: Int?)
    fun confirmPaymentError(errorType: PaymentError?, errorMessage: String?)
    fun confirmPaymentFail()
}

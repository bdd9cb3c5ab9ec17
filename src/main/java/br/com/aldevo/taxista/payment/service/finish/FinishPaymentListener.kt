/*
 * Callbacks reporting whether finishing a ride's payment succeeded or failed.
 */
package br.com.aldevo.taxista.payment.service.finish

interface FinishPaymentListener {
    fun finishedPaymentSuccess()
    fun finishedPaymentError()
}

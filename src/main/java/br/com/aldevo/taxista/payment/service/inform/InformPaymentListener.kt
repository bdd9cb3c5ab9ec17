/*
 * Callbacks for an informed payment: address on success, error, or invalid value.
 */
package br.com.aldevo.taxista.payment.service.inform

interface InformPaymentListener {
    fun paymentInformed(street: String, number: String)
    fun errorInformingPayment()
    fun paymentValueInvalid()
}

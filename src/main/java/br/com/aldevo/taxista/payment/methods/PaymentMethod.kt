/*
 * Common shape of payment options: a PaymentType plus icon and description Ints.
 */
package br.com.aldevo.taxista.payment.methods

import br.com.aldevo.taxista.payment.PaymentType

interface PaymentMethod {
  fun paymentType(): PaymentType
  fun icon(): Int
  fun description(): Int
}

/*
 * Maps server error strings to error kinds; fromValue returns null for null or unmatched strings.
 */
package br.com.aldevo.taxista.payment

enum class PaymentError(val value: String) {
    RELOAD("reload"),
    LIMIT("limite"),
    BALANCE("saldo"),
    GENERIC_ERROR("generic error");

    companion object {
        fun fromValue(value: String?) = PaymentError.values().firstOrNull { it.value == value }
    }
}

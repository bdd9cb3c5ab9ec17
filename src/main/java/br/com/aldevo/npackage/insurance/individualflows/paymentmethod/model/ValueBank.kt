/*
 * Wraps a list of BankUser entries in one valores field.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class ValueBank(
    val valores: List<BankUser>
)

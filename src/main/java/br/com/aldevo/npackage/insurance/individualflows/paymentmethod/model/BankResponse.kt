/*
 * Wraps a single ValueBank value under one required data property.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class BankResponse(
    val data: ValueBank
)

/*
 * Holds a list of PaymentData under data, defaulting to an empty list.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class InstallmentResponse(
    val data: List<PaymentData> = emptyList(),
)

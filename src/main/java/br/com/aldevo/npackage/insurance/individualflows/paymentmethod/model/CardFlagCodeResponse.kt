/*
 * Wraps CardFlagCode entries; omitting data at construction gives an empty list, not null.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class CardFlagCodeResponse(
    val data: List<CardFlagCode> = emptyList(),
)

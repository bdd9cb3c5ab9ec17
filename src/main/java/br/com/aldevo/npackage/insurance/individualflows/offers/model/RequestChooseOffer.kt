/*
 * Carries two string identifiers, numeroCotacao and codigoOferta, with no SerializedName
 * overrides.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers.model

data class RequestChooseOffer(
    val numeroCotacao: String,
    val codigoOferta: String
)

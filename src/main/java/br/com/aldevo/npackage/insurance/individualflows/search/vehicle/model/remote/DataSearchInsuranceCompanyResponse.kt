/*
 * Holds one insurance company record; with no SerializedName, JSON keys must match these property
 * names exactly.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote

data class DataSearchInsuranceCompanyResponse(
    val codigoSusepCongenere: Int,
    val nomeLegalPessoa: String,
    val codigoPessoa: Int
)

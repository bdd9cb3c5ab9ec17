/*
 * Three non-null strings in one value; equality and hashCode cover all three fields.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.local

data class InsuranceCompany(
        val codigoSusepCongenere: String,
        val nomeLegalPessoa: String,
        val codigoPessoa:String
)

/*
 * Holds an order number, two names, cpf and two flags; all nullable without defaults, so each must
 * be passed.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.model.local

data class TaxistaInitialQuote(
    val ordemTaxista: Int?,
    val nome: String?,
    val nomeSocial: String?,
    val cpf: String?,
    val contratante: Boolean?,
    val condutorPrincipal: Boolean?
)

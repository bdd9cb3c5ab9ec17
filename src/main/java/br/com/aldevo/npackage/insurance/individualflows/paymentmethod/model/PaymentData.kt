/*
 * Every field has a default, so PaymentData() yields zeros, an empty description and null
 * parcelamentos rather than an empty list.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class PaymentData(
    val codigoFormaPagamento: Int = 0,
    val tipoClasseCalculoPremio: Int = 0,
    val descricaoFormaPagamento: String = "",
    val ordenacao: Int = 0,
    val parcelamentos: List<Installment>?= null)

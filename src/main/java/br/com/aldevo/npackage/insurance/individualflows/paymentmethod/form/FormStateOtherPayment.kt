/*
 * Holds the inputs of the other-card payment form; every field starts empty and every error starts
 * null. The instalment description and value have no error field.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.form

data class FormStateOtherPayment(
    val numeroCartao: String = "",
    val numeroCartaoError: String? = null,
    val nomeCartao: String = "",
    val nomeCartaoError: String? = null,
    val validadeCartao: String = "",
    val validadeCartaoError: String? = null,
    val cvvCartao: String = "",
    val cvvCartaoError: String? = null,
    val quantidadeParcelas : String = "",
    val quantidadeParcelasError: String? = null,
    val descricaoParcelas: String = "",
    val valorParcelas: String = ""

)

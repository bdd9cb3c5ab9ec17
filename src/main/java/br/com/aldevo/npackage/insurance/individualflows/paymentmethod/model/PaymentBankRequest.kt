/*
 * Immutable request payload for a bank-account payment method; the installment count and the
 * account parts are strings, while the premium calculation class is an Int.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

/**
 * Only the Terceiro fields are nullable; the bank, account and third-party flag values must always
 * be supplied.
 */
data class PaymentBankRequest(
    val codigoFormaPagamento: String,
    val quantidadeParcelas: String,
    val pagamentoPorTerceiro: Boolean,
    val codigoBanco: String,
    val numeroAgencia: String,
    val numeroConta: String,
    val digitoConta: String,
    val tipoClasseCalculoPremio: Int,
    val codigoEstadoCivilTerceiro: String?,
    val codigoSexoTerceiro: String?,
    val dataNascimentoTerceiro: String?,
    val nomeTerceiro: String?,
    val cpfTerceiro: String?,
    val cepTerceiro: String?,
    val complementoResidencialTerceiro: String?,
    val enderecoTerceiro: String?,
    val numeroResidencialTerceiro: String?,
    val bairroTerceiro: String?)

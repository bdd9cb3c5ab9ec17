/*
 * Holds eight payment fields as one immutable value. It shares codigoFormaPagamento,
 * quantidadeParcelas, codigoBandeira, nomeCartao and tipoClasseCalculoPremio with
 * NewCardPortoRequest.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class OtherCardRequest(
    val codigoFormaPagamento: String,
    val quantidadeParcelas: String,
    val codigoBandeira: String,
    val pagamentoPorTerceiro: Boolean,
    val numeroCartao: String,
    val validadeCartao: String,
    val nomeCartao: String,
    val tipoClasseCalculoPremio: Int
)

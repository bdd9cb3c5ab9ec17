/*
 * Groups payment details into nine immutable fields, mostly strings plus one flag and one integer;
 * being a data class, it compares by value.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class PortoDataRequest(
    val codigoFormaPagamento: String,
    val tipoDePagamento: String,
    val quantidadeParcelas: String,
    val codigoBandeira: String,
    val pagamentoPorTerceiro: Boolean,
    val numeroCartao: String,
    val validadeCartao: String,
    val nomeCartao: String,
    val tipoClasseCalculoPremio: Int
)

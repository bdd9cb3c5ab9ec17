/*
 * Holds one immutable set of payment fields: mostly strings, plus one Boolean and one Int. As a
 * data class, its equals, hashCode, toString and copy cover all fourteen constructor properties.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model

data class NewCardPortoRequest(
    val codigoFormaPagamento: String,
    val quantidadeParcelas: String,
    val codigoBandeira: String,
    val cartaoVencimentoFatura: String,
    val nomeMae: String,
    val nomeCartao: String,
    val cepEntregaCartao: String,
    val complementoResidencialEntregaCartao: String,
    val enderecoEntregaCartao: String,
    val numeroResidencialEntregaCartao: String,
    val bairroEntregaCartao: String,
    val contratarCartaoPorto: String,
    val seguroCartaoProtegido: Boolean,
    val tipoClasseCalculoPremio: Int
)

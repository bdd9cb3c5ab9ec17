/*
 * Describes one offer as received from the network, with JSON keys bound through Gson
 * SerializedName annotations.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers.model

import com.google.gson.annotations.SerializedName

/**
 * budgetCode reads "codigoOferta" and companyName reads "nomeEmpresa"; because the annotations fix
 * the keys, Kotlin properties can be renamed without changing what is read.
 */
data class ResponseBudgets(
    @SerializedName("logotipo")
    val logo: String,
    @SerializedName("codigoOferta")
    val budgetCode: Int,
    @SerializedName("nomeEmpresa")
    val companyName: String,
    @SerializedName("infoDetalhada")
    val infoDetail: String,
    @SerializedName("premioFinal")
    val finalAward: String,
    @SerializedName("pagamentoCartaoPorto")
    val paymentPortoCard: String,
    @SerializedName("pagamentoCartaoParcelado")
    val paymentCardMultiple: String,
    @SerializedName("pagamentoCartao")
    val paymentCard: String,
    @SerializedName("vantagens")
    val advantages: List<String>,
    @SerializedName("melhorOferta")
    val bestOffer: Boolean
)

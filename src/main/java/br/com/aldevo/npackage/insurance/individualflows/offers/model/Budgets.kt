/*
 * Holds one offer as the app's own model, which toBudgets fills field by field from a
 * ResponseBudgets.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers.model

import com.google.gson.annotations.SerializedName

/**
 * Its SerializedName keys differ from ResponseBudgets for two fields ("codigo" and "empresa"
 * versus "codigoOferta" and "nomeEmpresa"), so Gson output of this class does not match the
 * response shape.
 */
data class Budgets(
    @SerializedName("logotipo")
    val logo: String,
    @SerializedName("codigo")
    val budgetCode: Int,
    @SerializedName("empresa")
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

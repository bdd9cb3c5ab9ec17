/*
 * Gson fills this payload's budget list and quote number from the annotated JSON keys.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers.model

import com.google.gson.annotations.SerializedName

data class ResponseDataBudgets(
    @SerializedName("orcamentos")
    val budgets: List<ResponseBudgets>,

    @SerializedName("numeroCotacao")
    val numberQuote: String
)

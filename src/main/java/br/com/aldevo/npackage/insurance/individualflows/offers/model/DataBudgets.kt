/*
 * Wraps the list of offers mapped from a ResponseDataBudgets.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers.model

import com.google.gson.annotations.SerializedName

data class DataBudgets(
    @SerializedName("orcamentos")
    val budgets : List<Budgets>
)

/*
 * Top-level offers model whose data holds the mapped budgets list.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers.model

data class Offers(
    val data: DataBudgets
)

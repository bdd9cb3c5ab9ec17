/*
 * Body of the getCategoryCnh response, with its CategoryCnh entries in a data list.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.model

data class CategoryCnhResponse(
    val data: List<CategoryCnh>,
)

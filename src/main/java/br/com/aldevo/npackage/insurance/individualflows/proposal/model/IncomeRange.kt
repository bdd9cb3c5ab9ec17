/*
 * One income range entry, where Gson maps the codigo, nome, valorInicial and valorFinal keys onto
 * these properties, with zero or empty defaults.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.model

import com.google.gson.annotations.SerializedName

data class IncomeRange(
	@SerializedName("codigo")
	val code: Int = 0,

	@SerializedName("nome")
	val name: String = "",

	@SerializedName("valorInicial")
	val initialValue: Int = 0,

	@SerializedName("valorFinal")
	val finalValue: Int = 0,
)

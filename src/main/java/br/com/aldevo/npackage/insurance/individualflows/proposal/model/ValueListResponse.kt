package br.com.aldevo.npackage.insurance.individualflows.proposal.model

import com.google.gson.annotations.SerializedName

/**
 * Built without arguments, data is an empty list rather than null.
 */
data class ValueListResponse(
    @SerializedName("data")
    val data: List<IncomeRange> = listOf()
)

/*
 * Response body of the summary endpoint, holding the summary as one string.
 */
package br.com.aldevo.npackage.insurance.individualflows.summary.model

data class ProposalSummaryResponse(
    val data: String
)

/*
 * Immutable screen state for the proposal summary; it starts out loading.
 */
package br.com.aldevo.npackage.insurance.individualflows.summary.state

data class ProposalSummaryState(
    val isLoading: Boolean = true,
    val summary: String = "",

)

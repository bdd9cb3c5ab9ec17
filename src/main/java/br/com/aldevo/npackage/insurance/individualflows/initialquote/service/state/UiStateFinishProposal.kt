/*
 * Immutable holder for the finish-proposal UI state, defaulting to WAITING.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state

data class UiStateFinishProposal(val finishProposalState: FinishProposalState = FinishProposalState.WAITING)

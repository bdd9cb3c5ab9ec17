/*
 * Three values, WAITING, SUCCESS and ERROR, with no loading step between them.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state

enum class FinishProposalState {
    WAITING,
    SUCCESS,
    ERROR
}

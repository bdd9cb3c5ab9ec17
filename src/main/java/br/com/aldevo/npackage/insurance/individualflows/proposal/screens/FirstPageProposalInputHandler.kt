/*
 * A string callback whose invoke discards the value and does nothing.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.screens

object FirstPageProposalInputHandler : (String) -> Unit {
    override fun invoke(value: String) {
    }
}

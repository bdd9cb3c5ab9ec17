/*
 * A no-argument callback that sets the view model's bsError flag to false.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.screens

import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalViewModel

class ClearBottomSheetErrorAction(
    private val viewModel: ProposalViewModel?
) : () -> Unit {
    override fun invoke() {
        // If viewModel or its bsError is null, the assignment is skipped and nothing happens.
        viewModel?.bsError?.value = false
    }
}

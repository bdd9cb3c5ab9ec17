/*
 * Cleanup result for a DisposableEffect. When the effect is disposed, it hides the error bottom
 * sheet, but only if bsErrorOpen was false when this object was created. The flag is captured at
 * construction time, so later changes to it are not seen here.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.DisposableEffectResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
class FirstProposalBottomSheetErrorDisposable(
    private val bsErrorOpen: Boolean,
    private val coroutineScope: CoroutineScope,
    private val firstPhaseErrorSheetState: SheetState
) : DisposableEffectResult {
    override fun dispose() {
        // SheetState.hide suspends, and dispose cannot suspend, so the hide runs in a coroutine on
        // the given scope.
        if (!bsErrorOpen) coroutineScope.launch {
            firstPhaseErrorSheetState.hide()
        }
    }
}

/*
 * Cleanup result for a Compose disposable effect that hides the prospect sheet on disposal unless
 * it was open.
 */
package br.com.aldevo.npackage.main.bottomsheet

import androidx.compose.material3.SheetState
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProspectDisposable (
    private val bsProspectOpen: Boolean,
    private val coroutineScope: CoroutineScope,
    private val prospectSheetState: SheetState,
) : DisposableEffectResult {
    /**
     * Runs on disposal and cannot suspend, so the suspending hide() is launched in the scope.
     */
    override fun dispose() {
        // The flag is fixed at construction, so nothing happens if it was true then.
        if (!bsProspectOpen) {
            // dismiss the bottom sheet
            coroutineScope.launch { prospectSheetState.hide() }
        }
    }
}

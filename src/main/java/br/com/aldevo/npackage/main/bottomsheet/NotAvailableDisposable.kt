/*
 * Cleanup result for a Compose disposable effect that hides the not-available sheet on disposal
 * unless it was open.
 */
package br.com.aldevo.npackage.main.bottomsheet

import androidx.compose.material3.SheetState
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NotAvailableDisposable (
    private val bsNotAvailableOpen: Boolean,
    private val coroutineScope: CoroutineScope,
    private val notAvailableSheetState: SheetState,
) : DisposableEffectResult {
    /**
     * Called when the effect is disposed; the suspending hide() has to be launched in the scope.
     */
    override fun dispose() {
        // The flag is the value captured when this object was built, not the current state.
        if (!bsNotAvailableOpen) {
            // dismiss the bottom sheet
            coroutineScope.launch { notAvailableSheetState.hide() }
        }
    }
}

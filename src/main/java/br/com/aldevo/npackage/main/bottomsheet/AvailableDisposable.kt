/*
 * Cleanup result for a Compose disposable effect that hides the available sheet on disposal unless
 * it was open.
 */
package br.com.aldevo.npackage.main.bottomsheet

import androidx.compose.material3.SheetState
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AvailableDisposable (
    private val bsAvailableOpen: Boolean,
    private val coroutineScope: CoroutineScope,
    private val availableSheetState: SheetState,
) : DisposableEffectResult {
    override fun dispose() {
        // The flag is the value captured when the effect ran, and hide() suspends, so it is
        // launched in the scope.
        if (!bsAvailableOpen) {
            // dismiss the bottom sheet
            coroutineScope.launch { availableSheetState.hide() }
        }
    }
}

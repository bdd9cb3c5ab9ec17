/*
 * Cleanup result for a Compose disposable effect that hides the discount info sheet on disposal
 * unless it was open.
 */
package br.com.aldevo.npackage.main.bottomsheet

import androidx.compose.material3.SheetState
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DiscountInfoDisposable (
    private val bsDiscountInfoOpen: Boolean,
    private val coroutineScope: CoroutineScope,
    private val discountInfoSheetState: SheetState,
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change, and dispose() cannot suspend
     * itself.
     */
    override fun dispose() {
        // The flag is fixed at construction, so a later change to the open state is not seen here.
        if (!bsDiscountInfoOpen) {
            // dismiss the bottom sheet
            coroutineScope.launch { discountInfoSheetState.hide() }
        }
    }
}

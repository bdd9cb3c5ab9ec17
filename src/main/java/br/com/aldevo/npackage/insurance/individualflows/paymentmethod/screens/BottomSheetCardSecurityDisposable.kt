package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.compose.material3.SheetState
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BottomSheetCardSecurityDisposable(
    private val bsCardSecurityOpen: Boolean,
    private val coroutineScope: CoroutineScope,
    private val cardSecuritySheetState: SheetState
) : DisposableEffectResult {
    /**
     * The card-security flag is read once at construction, not at dispose time. hide() suspends, so it runs
     * in a launched coroutine.
     */
    override fun dispose() {
        if (!bsCardSecurityOpen) coroutineScope.launch { cardSecuritySheetState.hide() }
    }
}

/*
 * Splash screen content lambda: ComposeSplash wrapped in VDT3Theme.
 */
package br.com.aldevo.taxista.splash

import androidx.compose.runtime.Composable
import br.com.aldevo.taxista.ui.theme.VDT3Theme

internal val splashScreenContent: @Composable () -> Unit = {
    VDT3Theme {
        ComposeSplash()
    }
}

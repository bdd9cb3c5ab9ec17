/*
 * Holds the two button labels of the overlay-not-allowed screen as shared composable lambdas for a
 * Row. Both labels use the same white, 16sp, W600 style.
 */
package br.com.aldevo.npackage.permissionsflow.overlay.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Button labels of the overlay-not-allowed screen.
@Suppress("ClassName")
internal object `ComposableSingletons$OverlayNotAllowedScreenKt` {

    /**
     * Label for the button that asks to allow the overlay.
     */
    internal var `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = "PERMITIR SOBREPOR O APP",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600
        )
    }

    /**
     * Label for the button that denies the overlay.
     */
    internal var `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            text = "NEGAR",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600
        )
    }
}

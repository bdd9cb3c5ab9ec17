/*
 * Supplies the foreground-location screen's accept and deny labels as object-level composable
 * lambdas, built once and reused; both render the same white, weight-600, 16sp text style inside a
 * RowScope, as a Button's content expects.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$LocationForegroundScreenKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = "PERMITIR", fontWeight = FontWeight.W600, fontSize = 16.sp, color = Color.White)
    }
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = "NEGAR", fontWeight = FontWeight.W600, fontSize = 16.sp, color = Color.White)
    }
}

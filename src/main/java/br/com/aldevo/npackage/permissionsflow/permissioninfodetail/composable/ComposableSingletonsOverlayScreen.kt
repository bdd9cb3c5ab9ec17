/*
 * Provides the overlay screen's allow and deny button labels as composable lambdas created once in
 * this object; each takes a RowScope receiver and emits a single Text in white at weight 600 and
 * 16sp.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$OverlayScreenKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = "PERMITIR SOBREPOR APP", fontWeight = FontWeight.W600, fontSize = 16.sp, color = Color.White)
    }
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = "NEGAR", fontWeight = FontWeight.W600, fontSize = 16.sp, color = Color.White)
    }
}

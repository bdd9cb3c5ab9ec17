/*
 * Holds three button labels for the background-location screen as shared composable lambdas with a
 * RowScope receiver, each rendering white, weight-600, 16sp text.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$LocationBackgroundScreenKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = "ENTENDIDO", fontWeight = FontWeight.W600, fontSize = 16.sp, color = Color.White)
    }
    /**
     * This label differs from lambda_1 only in wording, and the styling is the same in all three
     * lambdas, so a style change must be repeated in each one.
     */
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = "IR PARA CONFIGURAÇÕES", fontWeight = FontWeight.W600, fontSize = 16.sp, color = Color.White)
    }
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = "NEGAR", fontWeight = FontWeight.W600, fontSize = 16.sp, color = Color.White)
    }
}

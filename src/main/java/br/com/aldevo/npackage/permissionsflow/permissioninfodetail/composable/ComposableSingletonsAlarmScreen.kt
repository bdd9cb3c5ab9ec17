/*
 * Holds the alarm screen's two button labels as composable lambdas stored once in an object, so
 * every use shares one instance; each draws white, weight-600, 16sp text and takes a RowScope
 * receiver, which fits a Material Button's content slot.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$AlarmScreenKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = "PERMITIR E DEFINIR ALARME", fontWeight = FontWeight.W600, fontSize = 16.sp, color = Color.White)
    }
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = "NEGAR", fontWeight = FontWeight.W600, fontSize = 16.sp, color = Color.White)
    }
}

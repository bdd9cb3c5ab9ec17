/*
 * Stores the notification screen's two button labels as composable RowScope lambdas kept in an
 * object, so each use gets the same instance; both share white, weight-600, 16sp styling, so a
 * visual change must be made in both.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$NotificationScreenKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = "PERMITIR NOTIFICAÇÕES PUSH", fontWeight = FontWeight.W600, fontSize = 16.sp, color = Color.White)
    }
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = "NEGAR", fontWeight = FontWeight.W600, fontSize = 16.sp, color = Color.White)
    }
}

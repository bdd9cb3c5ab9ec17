/*
 * Defines the phone screen's two button labels as shared composable lambdas; lambda_1 carries the
 * accept wording and lambda_2 the deny wording, both white, weight-600 and 16sp inside a RowScope
 * content slot.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$PhoneScreenKt` {
    internal val lambda_1: @Composable RowScope.() -> Unit = {
        Text(text = "PERMITIR LIGAÇÃO TELEFÔNICA", fontWeight = FontWeight.W600, fontSize = 16.sp, color = Color.White)
    }
    internal val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = "NEGAR", fontWeight = FontWeight.W600, fontSize = 16.sp, color = Color.White)
    }
}

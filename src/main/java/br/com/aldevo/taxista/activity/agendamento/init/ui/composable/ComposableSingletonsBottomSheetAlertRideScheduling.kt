/*
 * Two fixed button labels for the ride-scheduling alert sheet are stored as composable lambdas in
 * a singleton, so each label is built once and shared by every call site.
 */
package br.com.aldevo.taxista.activity.agendamento.init.ui.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.ui.theme.metropolis

object ComposableSingletonsBottomSheetAlertRideScheduling {
    /**
     * The RowScope receiver matches the content slot of a Material3 Button, so this can be passed
     * straight in as a button's content. It shows white text with 10.dp vertical padding.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "OK. ESTOU CIENTE.",
                fontFamily = metropolis,
                fontWeight = FontWeight.W600,
                fontSize = 16.sp,
                color = Color.White,
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp)
            )
        }
    /**
     * The type, size, weight and padding are the same as lambda_1. Only the color differs: blue
     * 0xFF2477B2 instead of white.
     */
    internal var lambda_2: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "VER ROTA ATÉ O PASSAGEIRO",
                fontFamily = metropolis,
                fontWeight = FontWeight.W600,
                fontSize = 16.sp,
                color = Color(color = 0xFF2477B2),
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 10.dp)
            )
        }
}

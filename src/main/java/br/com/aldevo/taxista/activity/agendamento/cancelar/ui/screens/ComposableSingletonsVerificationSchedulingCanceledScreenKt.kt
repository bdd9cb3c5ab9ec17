package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.screens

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

// Shared button contents used by the cancellation verification screen
object ComposableSingletonsVerificationSchedulingCanceledScreenKt {

    /**
     * RowScope receivers let these be passed straight in as button content, and each one is
     * created only once.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = { ConfirmServiceButtonText() }

    internal val lambda_2: @Composable RowScope.() -> Unit = { ProceedCancellationButtonText() }
}

// Label of the button that keeps the scheduled ride
@Composable
internal fun ConfirmServiceButtonText() {
    // The 15dp vertical padding above and below makes the label area 30dp taller than the text
    // itself, matching the other action label.
    Text(
        text = "VOU REALIZAR O ATENDIMENTO",
        modifier = Modifier.padding(vertical = 15.dp),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        fontFamily = metropolis
    )
}

// Label of the button that goes on with the cancellation
@Composable
internal fun ProceedCancellationButtonText() {
    // Styling is kept identical to the keep-the-ride label (16sp, W600, 15dp padding), so both
    // buttons come out the same height.
    Text(
        text = "SEGUIR COM O CANCELAMENTO",
        modifier = Modifier.padding(vertical = 15.dp),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        fontFamily = metropolis
    )
}

package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.ui.theme.metropolis

// Shared composable content used by the cancellation reason screen
object ComposableSingletonsCanceledSchedulingScreenKt {

    /**
     * Each lambda is created once in this object and reused by every caller.
     */
    internal val lambda_1: @Composable () -> Unit = { ReasonPlaceholderText() }

    internal val lambda_2: @Composable RowScope.() -> Unit = { HideBottomSheetText() }
}

// Placeholder shown while the reason field is empty
@Composable
internal fun ReasonPlaceholderText() {
    // Color is ARGB: alpha 0x40 is 64/255, about 25% opacity, so the hint appears faded.
    Text(
        text = "Digite aqui o seu motivo",
        color = Color(0x403E4A59),
        fontSize = 16.sp,
        fontWeight = FontWeight.W400,
        fontFamily = metropolis
    )
}

// Label of the button that hides the bottom sheet
@Composable
internal fun HideBottomSheetText() {
    // Uses material3 Text, while the placeholder label uses material Text.
    androidx.compose.material3.Text(text = "Hide bottom sheet")
}

package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.screens

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.ui.theme.metropolis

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

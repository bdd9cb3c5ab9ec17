package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.ui.theme.metropolis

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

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

package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Label of the button that hides the bottom sheet
@Composable
internal fun HideBottomSheetText() {
    // Uses material3 Text, while the placeholder label uses material Text.
    Text(text = "Hide bottom sheet")
}

package br.com.aldevo.npackage.main.bottomsheet

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.ui.theme.metropolis

// Button content for the discount setup action
internal val lambda1: @Composable RowScope.() -> Unit = {
    Text(
        modifier = Modifier.padding(vertical = 7.dp),
        text = "DEFINIR MEU DESCONTO",
        color = Color(0xFF2477B2),
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        fontFamily = metropolis
    )
}

package br.com.aldevo.taxista.activity.deletion.ui.screen

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.ui.theme.metropolis

internal val reasonScreenLambda1 =
@Composable
{
    Text(
        text = "Digite aqui o seu motivo",
        color = Color(0xFF4A4F55),
        fontSize = 16.sp,
        fontWeight = FontWeight.Thin,
        fontFamily = metropolis,
    )
}

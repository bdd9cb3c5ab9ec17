package br.com.aldevo.taxista.activity.deletion.ui.screen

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

/**
 * This is styled 18.sp SemiBold, unlike reasonScreenLambda2's 16.sp Bold for the same label.
 */
internal val termsDeletionScreenLambda1: @Composable RowScope.() -> Unit =
@Composable
{
    // The 10.dp vertical padding adds 20.dp to the text's height inside the row.
    Text(
        text = "PRÓXIMO",
        modifier = Modifier.padding(vertical = 10.dp),
        color = Color.White,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = metropolis,
    )
}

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
 * This shows the same label as termsDeletionScreenLambda1 but at 16.sp Bold. Editing one leaves
 * the other unchanged.
 */
internal val reasonScreenLambda2: @Composable RowScope.() -> Unit =
@Composable
{
    Text(
        text = "PRÓXIMO",
        modifier = Modifier.padding(vertical = 10.dp),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = metropolis,
    )
}

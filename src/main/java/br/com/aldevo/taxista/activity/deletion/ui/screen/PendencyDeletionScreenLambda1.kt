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
 * The RowScope receiver lets this fill a Row-scoped content slot. As a top-level val, one lambda
 * instance serves every recomposition.
 */
internal val pendencyDeletionScreenLambda1: @Composable RowScope.() -> Unit =
@Composable
{
    // White text is readable only over a darker background supplied by the caller.
    Text(
        text = "OK, ENTENDI",
        modifier = Modifier.padding(vertical = 10.dp),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = metropolis
    )
}

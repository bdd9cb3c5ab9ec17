/*
 * Defines a private composable lambda that draws a single centered white label on a Row-scoped
 * receiver. That receiver type is the one Material Button takes for its content slot.
 */
package br.com.aldevo.npackage.insurance.manager.bottomsheet.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The RowScope receiver means this lambda can only run inside a Row-scoped slot. The 13dp vertical
 * padding sits above and below the 16sp semi-bold text, so it adds 26dp to the label's line
 * height.
 */
private val exitBottomSheetButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "CONTINUAR PREENCHENDO",
        modifier = Modifier.padding(vertical = 13.dp),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        textAlign = TextAlign.Center
    )
}

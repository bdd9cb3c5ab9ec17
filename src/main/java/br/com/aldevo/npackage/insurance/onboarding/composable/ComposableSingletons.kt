/*
 * Holds a composable button label that shows the centered, bold "TENHO INTERESSE" text in the
 * brand secondary color.
 */
package br.com.aldevo.npackage.insurance.onboarding.composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault

val lambda1: @Composable RowScope.() -> Unit =
    @Composable {
        // The RowScope receiver means this can only be invoked inside a Row-based content slot,
        // and the 13dp vertical padding sets the label's height.
        Text(
            text = "TENHO INTERESSE",
            color = brandSecundaryDefault,
            modifier = Modifier.padding(
                vertical = 13.dp
            ),
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
            fontWeight = FontWeight.W600
        )
    }

/*
 * Draws a full-width coloured header with a centred title and a back icon at the left edge that
 * calls the given callback when tapped; the title and icon overlap inside one Box.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.metropolis

/**
 * Top bar for the scheduling screen; close runs when the back icon is tapped.
 */
@Composable
fun ToolbarScheduling(close: () -> Unit) {
    // Both child columns sit at the top-start of this Box and fill its width, so they overlap and
    // the title and icon share one row instead of stacking.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = Color(0xFF2477B2))
            .padding(vertical = 20.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // The title is centred across the full width, whatever the icon's position.
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = "AGENDAMENTOS",
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = metropolis
            )
        }
        // The 22dp start padding moves only the icon inward, because this column does not affect
        // how the title is centred.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 22.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Because clickable comes before size, the tappable area is the 24dp icon, and each
            // tap calls close with no debounce.
            Image(
                painter = painterResource(R.drawable.ic_back_scheduling),
                contentDescription = "Image buttom close screen",
                modifier = Modifier
                    .clickable { close() }
                    .size(24.dp)
            )
        }
    }
}

/*
 * Draws the body of an error bottom sheet as a white column: a thin accent-colored divider, a
 * fixed title and generic failure message, then any caller-supplied error lines, and trailing
 * space at the bottom.
 */
package br.com.aldevo.npackage.insurance.common.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import br.com.aldevo.taxista.ui.theme.metropolis

/**
 * Callers may omit errorsMessage, and an empty list shows only the fixed title and message.
 */
@Composable
fun BottomSheetErrorComposable(errorsMessage: List<String> = emptyList()) {
    Column(
        modifier = Modifier.background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 1dp-tall box acts as a horizontal rule, inset 10dp on each side and sharing the
        // title's color.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp)
                .height(1.dp)
                .background(Color(0xFFCC2944)),
        )
        VerticalSpacer(size = 30.dp)
        Text(text = "Algo deu errado",
                color = Color(0xFFCC2944),
                fontSize = 20.sp,
                fontWeight = FontWeight.W600,
                fontFamily = metropolis)
        VerticalSpacer(size = 20.dp)
        Text(text = "Não foi possível salvar as informações, tente novamente.",
                modifier = Modifier.padding(horizontal = 40.dp),
                color = Color(0xFF37474F),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                fontFamily = metropolis,
                textAlign = TextAlign.Center)

        // The guard adds the 20dp gap only when extra messages exist, so an empty list leaves the
        // generic message followed directly by the bottom spacer.
        if(errorsMessage.isNotEmpty()) {
            VerticalSpacer(size = 20.dp)
            // Each string gets its own centered Text styled like the generic message, so
            // duplicates show twice; two messages give one 20dp gap and then two stacked lines
            // with no spacer between them.
            errorsMessage.forEach {
                Text(text = it,
                    modifier = Modifier.padding(horizontal = 40.dp),
                    color = Color(0xFF37474F),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = metropolis,
                    textAlign = TextAlign.Center)
            }
        }
        // Always the last child, so the content ends with 60dp of empty space.
        VerticalSpacer(size = 60.dp)
    }
}

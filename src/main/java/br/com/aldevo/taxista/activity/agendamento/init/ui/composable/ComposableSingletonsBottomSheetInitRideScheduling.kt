/*
 * A singleton holds two fixed composable lambdas for the start-ride sheet: a button label and a
 * loading row. Both are vars, so code elsewhere can reassign them.
 */
package br.com.aldevo.taxista.activity.agendamento.init.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.ui.theme.metropolis

object ComposableSingletonsBottomSheetInitRideScheduling {
    /**
     * White 16.sp label with 15.dp vertical padding. That is 5.dp more than the alert sheet's
     * labels, which makes this button taller.
     */
    internal var lambda_1: @Composable RowScope.() -> Unit =
        {
            Text(
                text = "INICIAR ATENDIMENTO",
                fontFamily = metropolis,
                fontWeight = FontWeight.W600,
                fontSize = 16.sp,
                color = Color.White,
                modifier = Modifier.padding(horizontal = 0.dp, vertical = 15.dp)
            )
        }
    /**
     * There is no RowScope receiver, so this is emitted as a standalone composable. Modifier order
     * matters here. background comes before padding, so white fills the whole row including its
     * 50/20.dp margins. clip comes after padding, so the 10.dp rounding applies only to the inner
     * content area, while the white background keeps square corners.
     */
    internal var lambda_2: @Composable () -> Unit =
        {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(horizontal = 50.dp, vertical = 20.dp)
                    .clip(RoundedCornerShape(10.dp)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Progress Bar
                CircularProgressIndicator(color = Color(color = 0xFF2477B2))
                // Espacamento
                Spacer(Modifier.width(20.dp))
                // Texto
                Text(
                    text = "Carregando corrida",
                    fontFamily = metropolis,
                    fontWeight = FontWeight.W600,
                    fontSize = 15.sp,
                    color = Color(color = 0xFF4A4F55)
                )
            }
        }
}

/*
 * Draws the destination card shown during an ongoing ride. It is a full-width white row with
 * rounded bottom corners and a shadow. A fixed icon sits on the left, and beside it is a column
 * with a bold "Destino:" label over the caller's destination text, which is shown exactly as
 * passed.
 */
package br.com.aldevo.taxista.ride.ongoing.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.metropolis

@Composable
fun CardInfoRouteDestiny(destinyPassenger: String) {
    // Clip and shadow take the same shape, so the shadow outline matches the clipped card. The top
    // corners are square and the bottom ones round at 10dp. Background comes after the clip, so
    // the white fills only the clipped shape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomEnd = 10.dp,
                    bottomStart = 10.dp
                )
            )
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomEnd = 10.dp,
                    bottomStart = 10.dp
                )
            )
            .background(color = Color.White),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The icon column's 16dp end padding is the only gap between icon and text, because the
        // text column has no start padding.
        Column(
            modifier = Modifier
                .padding(
                    start = 18.dp,
                    top = 14.dp,
                    end = 16.dp,
                    bottom = 17.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_destiny_ride_ongoing),
                contentDescription = "icon buscando passageiro",
                modifier = Modifier
                    .size(20.dp)
            )
        }
        // With the row's Top alignment, the 15dp top padding here sits the label just below the
        // icon's 14dp top inset.
        Column(
            modifier = Modifier
                .padding(
                    top = 15.dp,
                    end = 25.dp,
                    bottom = 12.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The label and the value share colour, size, line height and font, and differ only in
            // weight (700 versus 500).
            Text(
                text = "Destino:",
                color = Color(0xFF37474F),
                fontSize = 15.sp,
                fontWeight = FontWeight(700),
                lineHeight = 20.sp,
                fontFamily = metropolis,
            )
            Spacer(modifier = Modifier.height(7.dp))
            // The text has no line limit, so a long destination wraps and makes the card taller.
            Text(
                text = destinyPassenger,
                color = Color(0xFF37474F),
                fontSize = 15.sp,
                fontWeight = FontWeight(500),
                lineHeight = 20.sp,
                fontFamily = metropolis,
            )
            // This 5dp spacer plus the 12dp bottom padding gives 17dp under the value, matching
            // the icon column's 17dp bottom padding.
            Spacer(modifier = Modifier.height(5.dp))
        }
    }
}

/*
 * Draws the coloured header strip of an ongoing-ride card: a full-width column with only its top
 * corners rounded, whose background and title colour both switch on whether the fare is COMMON,
 * with fixed spacing above and below a left-inset title.
 */
package br.com.aldevo.taxista.ride.ongoing.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.ui.theme.bannerRideCommonOnGoing
import br.com.aldevo.taxista.ui.theme.bannerRideFixedOnGoing
import br.com.aldevo.taxista.ui.theme.metropolis

@Composable
fun CardInfoTitle(title: String, fareType: FareType) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(
                    topStart = 10.dp,
                    topEnd = 10.dp,
                )
            )
            .background(
                if (fareType == FareType.COMMON) {
                    // The else branch covers every fare type other than COMMON, so all of them get
                    // the fixed-fare banner colour.
                    bannerRideCommonOnGoing
                } else {
                    bannerRideFixedOnGoing
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 15 dp top and 11 dp bottom spacers set the strip's height around the title, in place
        // of vertical padding on the column.
        Spacer(
            modifier = Modifier.height(15.dp)
        )
        // Text colour follows the background choice: dark grey on the COMMON banner and white on
        // every other fare type, so the title stays readable on both.
        Text(
            modifier = Modifier.padding(start = 24.dp),
            text = title,
            color = if (fareType == FareType.COMMON) Color(0xFF4A4F55) else Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.W700,
            fontFamily = metropolis
        )
        Spacer(
            modifier = Modifier.height(11.dp)
        )
    }
}

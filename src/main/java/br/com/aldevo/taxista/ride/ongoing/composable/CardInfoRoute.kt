/*
 * Draws a white card, rounded only at the bottom corners, that shows where the passenger is. An
 * icon column sits on the left and a text column on the right, holding a fixed heading, the origin
 * address and, optionally, the complement. Whether the complement is empty is the only thing that
 * picks the layout. An empty complement gives a 44dp icon with 18dp start padding and a 10dp
 * spacer. Any other complement gives a 75dp icon flush with the edge and adds the complement in
 * 12sp text. No state is held, and both strings are shown as given.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.metropolis

@Composable
fun CardInfoRoute(
    originAddress: String,
    complement: String
) {
    // Clip is applied before background, so the white fill is cut to the rounded bottom corners;
    // in the reverse order the corners would paint square.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 10.dp, bottomStart = 10.dp))
            .background(Color.White),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The start padding follows the same emptiness test as the icon choice below: 18dp for the
        // small icon, 0dp for the 75dp one.
        Column(
            modifier = Modifier.padding(
                start = if (complement.isEmpty()) 18.dp else 0.dp,
                top = 14.dp,
                end = 0.dp,
                bottom = 17.dp
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Only an exact empty string selects the compact layout; a string of spaces counts as
            // a complement and gets the tall icon and a blank-looking third line.
            if (complement.isEmpty()) {
                Image(
                    painter = painterResource(R.drawable.ic_origin_route),
                    contentDescription = "icon buscando passageiro",
                    modifier = Modifier.size(44.dp)
                )
            } else {
                // FillHeight scales the drawable, keeping its aspect ratio, until its height
                // matches the 75dp box.
                Image(
                    painter = painterResource(R.drawable.ic_card_info_buscando_passageiro),
                    contentDescription = "icon buscando passageiro",
                    modifier = Modifier.size(75.dp),
                    contentScale = ContentScale.FillHeight
                )
            }

        }
        // This spacer exists only in the compact layout, so in the complement layout the tall icon
        // touches the text column.
        if (complement.isEmpty()) {
            Spacer(modifier = Modifier.width(10.dp))
        }

        // The 35dp end padding narrows the width available to the text, so long addresses wrap
        // before reaching the card edge.
        Column(
            modifier = Modifier.padding(start = 0.dp, top = 15.dp, end = 35.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Both branches repeat the heading and address with identical styling, so a style
            // change has to be made in each branch.
            if (complement.isEmpty()) {
                Text(
                    text = "O passageiro está em:",
                    color = Color(0xFF37474F),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = metropolis,
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = originAddress,
                    color = Color(0xFF37474F),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = metropolis,
                    lineHeight = 20.sp,
                )
            } else {
                Text(
                    text = "O passageiro está em:",
                    color = Color(0xFF37474F),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = metropolis,
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = originAddress,
                    color = Color(0xFF37474F),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = metropolis,
                    lineHeight = 20.sp,
                )
                Spacer(modifier = Modifier.height(18.dp))
                Text(
                    text = complement,
                    color = Color(0xFF37474F),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = metropolis,
                    lineHeight = 20.sp,
                )
            }
            // This column has no bottom padding, so this 16dp spacer supplies the bottom gap in
            // both layouts, while the icon column uses 17dp of padding instead.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/*
 * Draws a full-width alert strip with square top corners and rounded bottom corners, filled with
 * refuseDefault, showing an icon followed by a bold title over a lighter subtitle, all in white.
 * The whole strip is a single tap target that calls onClick, so the caller supplies both texts and
 * decides what a tap does.
 */
package br.com.aldevo.npackage.main.banners

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.refuseDefault

/**
 * Both texts default to empty strings, so onClick is the only argument a caller must pass.
 */
@Composable
fun AlertBanner(
    title: String = "",
    subTitle: String = "",
    onClick: () -> Unit
) {

    // Clip comes before background so the fill follows the rounded bottom corners, and clickable
    // comes before padding so the 16dp vertical padding is part of the tap area.
    Row(
        modifier = Modifier
            .clip(
                RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomEnd = 10.dp,
                    bottomStart = 10.dp
                )
            )
            .background(refuseDefault)
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // The inner row keeps the 27dp icon and its 10dp spacers together as one block, so the
        // text starts 47dp from the strip's start edge.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Spacer(modifier = Modifier.width(10.dp))
            Image(
                painter = painterResource(id = R.drawable.ic_alert_banner_main),
                contentDescription = null,
                modifier = Modifier.size(27.dp)
            )
            Spacer(modifier = Modifier.width(10.dp))
        }

        // fillMaxWidth takes the width left after the icon block, and the 16dp end padding is
        // taken out of that width for the text.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.W700,
                overflow = TextOverflow.Ellipsis
            )
            // A 3dp gap separates the title (12sp, W700) from the subtitle (11sp, W500).
            Spacer(modifier = Modifier.height(3.dp))
            Text(
                text = subTitle,
                color = Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.W500,
                overflow = TextOverflow.Ellipsis
            )

        }
        Spacer(modifier = Modifier.width(20.dp))
    }

}

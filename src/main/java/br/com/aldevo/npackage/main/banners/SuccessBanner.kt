/*
 * Draws a full-width success banner that calls onClick when tapped anywhere on it. The bar has
 * square top corners, 10dp rounded bottom corners and the acceptDefault background. Inside, a
 * fixed icon block sits on the left and a column with the white title and subtitle sits on the
 * right.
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
import br.com.aldevo.taxista.ui.theme.acceptDefault

/**
 * Both texts default to empty strings, so a caller can pass only onClick; the layout stays the
 * same whatever text is given.
 */
@Composable
fun SuccessBanner(title: String = "", subTitle: String = "", onClick:() -> Unit) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(0.dp, 0.dp, 10.dp, 10.dp))
            .background(acceptDefault)
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 16.dp, horizontal = 0.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each side of the 27dp icon gets a 10dp spacer, so this block is always 47dp wide (10 +
        // 27 + 10).
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(10.dp))
            Image(
                painter = painterResource(id = R.drawable.ic_success_banner),
                contentDescription = null,
                modifier = Modifier.size(27.dp)
            )
            Spacer(modifier = Modifier.width(10.dp))
        }
        // fillMaxWidth makes the column take the width left after the icon block. The 16dp end
        // padding keeps the text off the right edge.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ){
            // The title is 12sp bold and sits 3dp above the 11sp medium-weight subtitle.
            Text(
                text = title,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.W700,
                overflow = TextOverflow.Ellipsis
            )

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

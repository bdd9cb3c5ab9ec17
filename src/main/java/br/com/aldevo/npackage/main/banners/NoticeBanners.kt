/*
 * Two public banners share one private NoticeBanner layout and differ only in colours.
 * WarningBanner uses alertBorderDefault with black text; ProspectBanner uses brandSecundaryDefault
 * with white text. Title and subtitle default to empty strings, and the tap goes to the caller's
 * onClick.
 */
package br.com.aldevo.npackage.main.banners

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.ui.theme.alertBorderDefault
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault

/** A warning under the top bar (amber): something the driver should see to, such as a permission. */
@Composable
fun WarningBanner(title: String = "", subTitle: String = "", onClick: () -> Unit) =
    NoticeBanner(title, subTitle, alertBorderDefault, Color.Black, onClick)

/** The banner of a driver whose registration is still a prospect's (brand blue). */
@Composable
fun ProspectBanner(title: String = "", subTitle: String = "", onClick: () -> Unit) =
    NoticeBanner(title, subTitle, brandSecundaryDefault, Color.White, onClick)

@Composable
private fun NoticeBanner(title: String, subTitle: String, background: Color, textColor: Color, onClick: () -> Unit) {
    // clip comes before background, so the fill follows the shape, which rounds only the bottom
    // corners. clickable comes before padding, so the whole padded area takes the tap, not just
    // the text.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(0.dp, 0.dp, 10.dp, 10.dp))
            .background(background)
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 16.dp)
    ) {
        // The title is bolder and 1 sp larger than the subtitle under it; both use the caller's
        // text colour.
        Text(text = title, color = textColor, fontSize = 12.sp, fontWeight = FontWeight.W700, overflow = TextOverflow.Ellipsis)
        Spacer(modifier = Modifier.height(3.dp))
        Text(text = subTitle, color = textColor, fontSize = 11.sp, fontWeight = FontWeight.W500, overflow = TextOverflow.Ellipsis)
    }
}

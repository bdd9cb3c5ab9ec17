/*
 * Draws an insurance hint as a full-width, rounded, bordered strip with a small icon followed by
 * text of up to two lines, set inside outer padding chosen by the caller. Each input has two
 * parameter names whose defaults chain, so a screen can pass either one, and the body then reads
 * only the second name of each pair.
 */
package br.com.aldevo.npackage.insurance.common.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.TipBackgroundColor
import br.com.aldevo.taxista.ui.theme.TipBorderColor
import br.com.aldevo.taxista.ui.theme.TextWeakDefault
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer

@Composable
fun InsuranceTip(
    paddingVertical: Dp = 0.dp,
    paddingHorizontal: Dp = 0.dp,
    text: String = "",
    verticalPadding: Dp = paddingVertical,
    horizontal: Dp = paddingHorizontal,
    tipTitle: String = text,
) {
    // The screens name the same inputs in several ways; each is taken.
    val paddingVertical = verticalPadding
    // Because the alias defaults to the first name, a call passing both takes the alias:
    // paddingHorizontal = 16.dp with horizontal = 8.dp yields 8.dp.
    val paddingHorizontal = horizontal
    val text = tipTitle
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = paddingHorizontal,
                vertical   = paddingVertical,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Clipping before the background keeps the fill inside the 4.dp corners, the border reuses
        // that shape, and the 13.dp vertical padding comes last so it sits inside the border.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .background(color = TipBackgroundColor)
                .border(width = 1.dp, color = TipBorderColor, shape = RoundedCornerShape(4.dp))
                .padding(vertical = 13.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            HorizontalSpacer(14.dp)

            Image(
                painter = painterResource(R.drawable.ic_tip_insurance),
                contentDescription = "Ícone de dica",
                modifier = Modifier
                    .size(16.dp)
            )

            HorizontalSpacer(9.dp)

            // Weight 1f gives the text all the width left after the spacers and the 16.dp icon, so
            // long text wraps and anything past two lines is cut.
            Text(
                text     = text,
                modifier = Modifier.weight(1f),
                color    = TextWeakDefault,
                fontSize = 11.sp,
                fontWeight = FontWeight.W500,
                maxLines = 2,
            )

            // Matches the 14.dp leading spacer so the content sits evenly inside the border.
            HorizontalSpacer(14.dp)
        }
    }
}

@Preview
@Composable
fun InsuranceTipPreview() {
    VDTTheme {
    }
}

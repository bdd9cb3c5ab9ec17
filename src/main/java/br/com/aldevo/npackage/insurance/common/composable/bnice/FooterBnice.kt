/*
 * Draws a horizontal footer strip: a rounded row holding a logo image, a thin vertical divider and
 * one fixed line of italic text. The first variant is a light-grey strip. The second puts the same
 * arrangement, in white on a blue row, inside a 60 dp box filled with BrandSecundaryDefault. It
 * lays a close icon over that box's right end, and tapping the icon calls onCloseClick. Neither
 * composable keeps state, and the two previews at the end render each variant.
 */
package br.com.aldevo.npackage.insurance.common.composable.bnice

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.BrandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.DividerNeutral
import br.com.aldevo.taxista.ui.theme.Metropolis
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer

@Composable
fun FooterBnice() {
    // Padding comes before clip and background, so the 20 dp side insets stay outside the grey
    // rounded shape instead of being painted.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 20.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(color = Color(0xFFFAFAFA)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HorizontalSpacer(15.dp)
        Image(
            painter = painterResource(id = R.drawable.ic_company_bnice),
            contentDescription = "icon company bnice"
        )
        HorizontalSpacer(10.dp)
        // The bar takes the row's 44 dp height minus 12 dp top and bottom, leaving a 20 dp by 2 dp
        // divider. Clipping after the padding rounds only that visible bar.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(vertical = 12.dp)
                .width(2.dp)
                .clip(shape = RoundedCornerShape(10.dp))
                .background(color = DividerNeutral)
        )
        HorizontalSpacer(10.dp)
        // The same literal appears in FooterBniceNoBackground, so editing one copy leaves the
        // other unchanged.
        Text(
            text = "Bnice Corretora de Seguros LTDA / SUSEP nº: 232153260",
            color = Color(0xFF666666),
            fontSize = 12.sp,
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight(500),
            fontFamily = Metropolis,
        )
        // Arrangement.Start packs every child to the left, so any spare width falls after this
        // spacer.
        HorizontalSpacer(5.dp)
    }
}

@Composable
fun FooterBniceNoBackground(
    onCloseClick: () -> Unit,
){
    // CenterEnd centers the 44 dp row vertically in the 60 dp box, which leaves 8 dp of
    // BrandSecundaryDefault above and below it.
    Box(
        modifier= Modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(BrandSecundaryDefault),
        contentAlignment = Alignment.CenterEnd
    ){
        // This row uses 40 dp side padding rather than 20 dp. That leaves a gap at the right end
        // where the close icon sits.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(horizontal = 40.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(color = Color(0xFF2477B2)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ){
            HorizontalSpacer(5.dp)
            Image(
                painter = painterResource(id = R.drawable.ic_company_bnice_lightpng),
                contentDescription = "icon company bnice"
            )
            HorizontalSpacer(10.dp)
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(vertical = 12.dp)
                    .width(2.dp)
                    .clip(shape = RoundedCornerShape(10.dp))
                    .background(color = Color.White)
            )
            HorizontalSpacer(10.dp)
            Text(
                text = "Bnice Corretora de Seguros LTDA / SUSEP nº: 232153260",
                color = Color.White,
                fontSize = 12.sp,
                fontStyle = FontStyle.Italic,
                fontWeight = FontWeight(500),
                fontFamily = Metropolis,
            )
            HorizontalSpacer(5.dp)
        }

        // This row is declared second, so it draws over the blue row. Filling the box with End
        // arrangement puts the 24 dp icon inside the 40 dp right padding, which keeps it off the
        // blue shape.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier  = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Because clickable follows size, the tap area is only the 24 dp square.
                Image(
                    painter = painterResource(id = R.drawable.ic_close_new),
                    contentDescription = "Ícone de fechar",
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { onCloseClick() }
                )
            }
        }
    }
}


@Preview
@Composable
private fun FooterBnicePrev() {
    FooterBnice()
}

@Preview
@Composable
private fun FooterBniceNoBackgroundPrev() {
    // An empty lambda lets the preview render without any close behaviour.
    FooterBniceNoBackground(onCloseClick = {})
}

/*
 * Draws the yellow top card of a ride offer: a dark "TAXÍMETRO" badge, an optional discount badge,
 * a large fare line and a small caption beneath it. The fare text, caption and fare font size are
 * chosen first from whether a ride value was given, then rendered in one fixed order inside the
 * card. The two badges sit side by side in a Row at normal font scale and stack in a Column when
 * the system font scale is above 1.0. A preview at the end renders a sample with a discount and a
 * known fare.
 */
package br.com.aldevo.taxista.ui.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.ui.theme.metropolis

/**
 * The discount flag alone decides whether the discount badge appears, and valueDiscount is shown
 * verbatim inside it; a null valueRide switches the card to the no-destination texts.
 */
@Composable
fun HeaderOfferRideCommon(
    discount: Boolean,
    valueDiscount: String = "",
    valueRide: String? = null
) {
    // With enlarged system fonts the badges are stacked vertically instead of side by side
    val isBig = LocalConfiguration.current.fontScale > 1.0f

    // These three values describe the known-fare case and are overwritten together when valueRide
    // is null.
    var desc = "VALOR LÍQUIDO ESTIMADO A RECEBER"
    // For valueRide "1820,79" this yields "R$ 1820,79"; with null the template would give "R$
    // null", which the branch below always replaces.
    var value = "R$ $valueRide"
    var fontSize = 50.sp

    // The no-destination text is longer, so the fare font drops from 50sp to 30sp.
    if (valueRide == null) {
        desc = "CORRIDA SOLICITADA SEM DESTINO"
        fontSize = 30.sp
        value = "R$ - A CALCULAR"
    }

    // Only the top corners are rounded, and padding is set on the start, top and bottom only,
    // leaving the end edge without padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp))
            .background(Color(0xFFFFC10F))
            .padding(start = 24.dp, top = 20.dp, bottom = 16.dp)
    ) {
        // This inner Column holds the badge area, so the fare and caption below stay in the same
        // place whichever badge layout is chosen.
        Column() {
            if (isBig) {
                // In the stacked layout each badge keeps its own wrapped width rather than
                // stretching to the card's full width.
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Column(
                        modifier = Modifier
                            .wrapContentWidth()
                            .clip(RoundedCornerShape(2.5.dp))
                            .background(Color(0xFF37474F))

                            .padding(start = 10.dp, top = 7.dp, end = 10.dp, bottom = 4.dp)
                    ) {
                        Text(
                            text = "TAXÍMETRO",
                            color = Color(0xFFFFC10F),
                            fontSize = 14.sp,
                            fontFamily = metropolis,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Spacer(modifier = Modifier.width(5.dp))
                    if (discount) {
                        // This 10dp height spacer is what separates the two stacked badges
                        // vertically.
                        Spacer(modifier = Modifier.height(10.dp))
                        // The discount badge reverses the colours of the taximeter badge: a yellow
                        // fill with a 2dp dark border drawn in the same 2.5dp rounded shape.
                        Column(
                            modifier = Modifier
                                .wrapContentWidth()
                                .background(Color(0xFFFFC10F))
                                .border(
                                    2.dp,
                                    Color(0xFF37474F),
                                    RoundedCornerShape(2.5.dp)
                                )

                                .padding(start = 10.dp, top = 7.dp, end = 10.dp, bottom = 4.dp)
                        ) {
                            Text(
                                text = valueDiscount, color = Color(0xFF37474F),
                                fontSize = 14.sp,
                                fontFamily = metropolis,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            } else {
                // This side-by-side branch repeats the same badges as the stacked branch, so a
                // style change must be made in both places.
                Row(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Column(
                        modifier = Modifier
                            .wrapContentWidth()
                            .clip(RoundedCornerShape(2.5.dp))
                            .background(Color(0xFF37474F))

                            .padding(start = 10.dp, top = 7.dp, end = 10.dp, bottom = 4.dp)
                    ) {
                        Text(
                            text = "TAXÍMETRO",
                            color = Color(0xFFFFC10F),
                            fontSize = 14.sp,
                            fontFamily = metropolis,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // This 5dp gap separates the two badges horizontally, and it is still added
                    // when no discount badge follows.
                    Spacer(modifier = Modifier.width(5.dp))
                    if (discount) {
                        Column(
                            modifier = Modifier
                                .wrapContentWidth()
                                .background(Color(0xFFFFC10F))
                                .border(
                                    2.dp,
                                    Color(0xFF37474F),
                                    RoundedCornerShape(2.5.dp)
                                )

                                .padding(start = 10.dp, top = 7.dp, end = 10.dp, bottom = 4.dp)
                        ) {
                            Text(
                                text = valueDiscount, color = Color(0xFF37474F),
                                fontSize = 14.sp,
                                fontFamily = metropolis,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }
        // 7dp separates the badge area from the fare line, and 4dp then separates the fare from
        // the caption.
        Spacer(modifier = Modifier.height(7.dp))
        Text(
            text = value, color = Color(0xFF37474F),
            fontSize = fontSize,
            fontFamily = metropolis,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The caption is fixed at 10sp in both cases, so only the fare line changes size.
        Text(
            text = desc, color = Color(0xFF37474F),
            fontSize = 10.sp,
            fontFamily = metropolis,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The preview passes a discount and a fare, so it shows both badges and the 50sp value, laid out
 * in a row unless the preview font scale is above 1.0.
 */
@Preview(showSystemUi = true)
@Composable
private fun HeaderOfferRideCommonPrev() {
    HeaderOfferRideCommon(true,"15% DE DESCONTO","1820,79")
}

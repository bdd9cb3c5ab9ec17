/*
 * Draws the colored top header of a ride offer card with Jetpack Compose: a title badge, a
 * subtitle badge, a large price and an optional caption. The one hex color string colorBackground
 * fills the header and also colors the title badge's text, so every parse of it must succeed. The
 * system font scale decides whether the two badges sit in a row or stack in a column, and both
 * branches build matching badges. A preview renders the header with sample values.
 */
package br.com.aldevo.taxista.ui.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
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
 * Stateless composable that fills the width its parent gives it. colorBackground goes through
 * android.graphics.Color.parseColor, which accepts forms such as "#RRGGBB" or "#AARRGGBB" and
 * throws IllegalArgumentException on a string it cannot parse. valueRide is shown as given after
 * the "R$ " prefix, with no number formatting. fixed only toggles the caption under the price.
 */
@Composable
fun HeaderOfferRideProjectCustom(
    colorBackground:String,
    title:String,
    subtitle:String,
    valueRide:String,
    fixed:Boolean
) {

    // fontScale is 1.0 at the default system text size, and reading it through LocalConfiguration
    // recomposes this header when the setting changes. For example, 1.15 takes the stacked branch
    // below, while 1.0 or 0.85 keeps the row.
    val scale = LocalConfiguration.current.fontScale

    // Only the top corners are rounded, at 15.dp, and clip comes before background so the fill
    // follows that shape. End padding is 0.dp, so content can reach the right edge.
    Column(modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .clip(
            shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
        )
        .background(Color(android.graphics.Color.parseColor(colorBackground)))
        .padding(start = 24.dp, end = 0.dp, top = 20.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        Column(modifier = Modifier) {
            // With enlarged system fonts the title and subtitle badges are stacked instead of placed side by side
            if(scale>1.0f) {
                Column(modifier = Modifier.fillMaxWidth()){
                    // The title badge has a white fill with its text in the header color.
                    // wrapContentWidth keeps the badge as wide as its text instead of the full
                    // column.
                    Column(
                        modifier = Modifier
                            .wrapContentWidth()
                            .clip(
                                shape = RoundedCornerShape(
                                    topStart = 2.5.dp,
                                    topEnd = 2.5.dp,
                                    bottomEnd = 2.5.dp,
                                    bottomStart = 2.5.dp
                                )
                            )
                            .background(Color.White)
                            .padding(start = 10.dp, end = 10.dp, top = 7.dp, bottom = 4.dp)
                    ) {
                        Text(
                            text = title,
                            color = Color(android.graphics.Color.parseColor(colorBackground)),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = metropolis
                        )
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    // The subtitle badge is the inverse of the title badge: a header-colored fill
                    // outlined by a 2.dp white border. Its padding is applied after the border, so
                    // the text sits inside the outline.
                    Column(
                        modifier = Modifier
                            .wrapContentWidth()
                            .background(Color(android.graphics.Color.parseColor(colorBackground)))
                            .border(
                                width = 2.dp,
                                shape = RoundedCornerShape(
                                    topStart = 2.5.dp,
                                    topEnd = 2.5.dp,
                                    bottomEnd = 2.5.dp,
                                    bottomStart = 2.5.dp
                                ),
                                color = Color.White
                            )
                            .padding(start = 10.dp, end = 10.dp, top = 7.dp, bottom = 4.dp)
                    ) {
                        Text(
                            text = subtitle,
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = metropolis
                        )
                    }
                }
            }else{
                // This row is used at the default or a smaller font scale and holds the same two
                // badges as the stacked branch, so any style change must be made in both places.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top){
                    Column(
                        modifier = Modifier
                            .wrapContentWidth()
                            .clip(
                                shape = RoundedCornerShape(
                                    topStart = 2.5.dp,
                                    topEnd = 2.5.dp,
                                    bottomEnd = 2.5.dp,
                                    bottomStart = 2.5.dp
                                )
                            )
                            .background(Color.White)
                            .padding(start = 10.dp, end = 10.dp, top = 7.dp, bottom = 4.dp)
                    ) {
                        Text(
                            text = title,

                            color = Color(android.graphics.Color.parseColor(colorBackground)),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = metropolis
                        )
                    }

                    // The badges get a 5.dp horizontal gap here, against a 10.dp vertical gap in
                    // the stacked branch.
                    Spacer(modifier = Modifier.width(5.dp))

                    Column(
                        modifier = Modifier
                            .wrapContentWidth()
                            .background(Color(android.graphics.Color.parseColor(colorBackground)))
                            .border(
                                width = 2.dp,
                                shape = RoundedCornerShape(
                                    topStart = 2.5.dp,
                                    topEnd = 2.5.dp,
                                    bottomEnd = 2.5.dp,
                                    bottomStart = 2.5.dp
                                ),
                                color = Color.White
                            )
                            .padding(start = 10.dp, end = 10.dp, top = 7.dp, bottom = 4.dp)
                    ) {
                        Text(
                            text = subtitle,
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = metropolis
                        )
                    }

                }
            }



        }
        Spacer(modifier = Modifier.height(7.dp))
        // The 50.sp price size is also multiplied by fontScale, so the price grows with the system
        // setting just as the badges do.
        Text(
            text = "R$ $valueRide",
            color = Color.White,
            fontSize = 50.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = metropolis)

        Spacer(modifier = Modifier.height(4.dp))

        // When fixed is false, the caption is left out, but the 4.dp spacer above still adds space
        // below the price, ahead of the header's 16.dp bottom padding.
        if(fixed) {
            Text(
                text = "VALOR LÍQUIDO ESTIMADO A RECEBER",
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = metropolis
            )
        }



    }
}

/**
 * This preview runs only at design time: heightDp = 500 leaves room below the wrapped header, and
 * showBackground paints a backdrop behind the rounded corners.
 */
@Preview(showBackground = true, heightDp = 500)
@Composable
private fun HeaderOfferRideProjectCustomPrev(){
    HeaderOfferRideProjectCustom("#2477B2", "PORTO SEGURO", "OS 12314202", "34,00", true)
}

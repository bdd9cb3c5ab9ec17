package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.unit.dp
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import com.valentinilk.shimmer.shimmer

/**
 * Placeholder card with five grey 45dp bars, shown while the form it stands in for is loading.
 */
@Composable
fun AddressPaymentLoading(){

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .animateContentSize()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){

        // The shimmer is set on this column, so all five bars pulse together as one effect.
        Column(modifier = Modifier
            .padding(start = 21.dp, end = 20.dp, top = 21.dp)
            .animateContentSize(animationSpec = spring(1f, 400f))
            .shimmer(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){

            VerticalSpacer(height = 21.dp)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 22.dp)
                    .height(45.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.LightGray),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){

            }
            VerticalSpacer(height = 21.dp)
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 22.dp)
                    .height(45.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.LightGray),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){

            }

            VerticalSpacer(height = 21.dp)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 22.dp)
                    .height(45.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.LightGray),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){

            }

            VerticalSpacer(height = 21.dp)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 22.dp)
                    .height(45.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.LightGray),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){

            }

            VerticalSpacer(height = 21.dp)

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 22.dp)
                    .height(45.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .background(Color.LightGray),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ){

            }
        }
    }

}

// Shows up to four digits as "MM/YY".
fun maskValidity(text: AnnotatedString): TransformedText {

    // Only the first four characters are shown. Longer input is cut here, and the offset mapping
    // below clamps to the same limit, so "12255" displays as "12/25".
    val trimmed = if (text.text.length >= 4) text.text.substring(0..3) else text.text
    var out = ""
    for (i in trimmed.indices) {
        out += trimmed[i]
        // The slash follows the second character, so "12" already shows as "12/" and "1225" shows
        // as "12/25".
        if (i == 1) out += "/"
    }

    // Offsets 0 to 2 sit before the slash and stay the same. Original offsets 3 and 4 shift one
    // right past it, so 4 maps to 5, the end of "12/25".
    val numberOffsetTranslator = object : OffsetMapping {
        override fun originalToTransformed(offset: Int): Int {
            if (offset <= 2) return offset
            if (offset <= 4) return offset + 1
            // Capped at 5, the length of the longest masked text.
            return 5
        }

        override fun transformedToOriginal(offset: Int): Int {
            if (offset <= 3) return offset
            if (offset <= 5) return offset - 1
            // Capped at 4, the most digits kept.
            return 4
        }
    }

    return TransformedText(AnnotatedString(out), numberOffsetTranslator)
}

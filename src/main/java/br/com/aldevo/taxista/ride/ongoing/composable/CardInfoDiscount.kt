/*
 * Draws a full-width dark gray strip with one bold white line, made of the given discount followed
 * by "% de desconto".
 */
package br.com.aldevo.taxista.ride.ongoing.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.ui.theme.metropolis

@Composable
fun CardInfoDiscount(discount: String){

    Column(modifier = Modifier
        .fillMaxWidth()
        .background(color = Color(0xFF4A4F55)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // The spacers put 15dp above the text and 11dp below it, and these set the strip's height
        // around the text.
        Spacer(modifier = Modifier.height(15.dp))
        Text(
            modifier = Modifier.padding(start = 24.dp),
            text = "$discount% de desconto",
            fontSize = 16.sp,
            fontFamily = metropolis,
            fontWeight = FontWeight.W700,
            color = Color.White
        )
        Spacer(modifier = Modifier.height(11.dp))
    }


}

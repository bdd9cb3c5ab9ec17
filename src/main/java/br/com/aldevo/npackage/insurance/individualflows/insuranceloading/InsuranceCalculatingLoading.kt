/*
 * Shows a full-screen loading state with a spinner and two fixed messages, centered on a
 * brand-colored background. A decorative image is layered over the bottom edge. The composable
 * takes no parameters and holds no state, so whoever calls it decides when it appears and when it
 * is replaced.
 */
package br.com.aldevo.npackage.insurance.individualflows.insuranceloading

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

@Composable
fun InsuranceCalculatingLoading() {
    // Box stacks its children in declaration order, so the Image declared last draws on top of the
    // Column, and BottomEnd pins the Image to the bottom of the screen.
    Box(
        Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd
    ) {
        // The Column fills the whole Box, so the background covers the screen behind the image.
        // The 40dp horizontal padding keeps the texts off the screen edges.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(brandSecundaryDefault)
                .padding(horizontal = 40.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(80.dp),
                color = Color(0xFFFFC20F),
                strokeWidth = 11.dp
            )
            VerticalSpacer(20.dp)
            // The Column centers its children, but fillMaxWidth makes this Text span the padded
            // width, so TextAlign.Start left-aligns the message instead of centering it.
            Text(
                text = "Estamos buscando a melhor oferta para você!",
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Start
            )
            VerticalSpacer(18.dp)
            Text(
                text = "Aguarde um instante por favor...",
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Start
            )
        }
        // The image fills the width and overlaps whatever Column content reaches the bottom of the
        // screen.
        Image(
            painterResource(id = R.drawable.bg_loading_insurance),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Preview
@Composable
fun InsuranceCalculatingLoadingPreview() {
    // Wrapping the preview in VDTTheme lets it render with the app's theme.
    VDTTheme {
        InsuranceCalculatingLoading()
    }
}

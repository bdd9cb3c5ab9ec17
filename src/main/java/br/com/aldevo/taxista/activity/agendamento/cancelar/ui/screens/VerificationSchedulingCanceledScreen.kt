/*
 * Shows a warning screen before a scheduled ride is cancelled, telling the user that the passenger
 * is counting on the ride and that cancelling may get their profile blocked. It keeps no state and
 * only forwards clicks. "OK" calls the caller's close callback. "Cancelar agendamento" navigates
 * to the "reason_canceled_screen" route, and no cancellation happens on this screen itself.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.metropolis

/**
 * The caller decides what close does, since this screen only invokes it. The navigation graph must
 * register the "reason_canceled_screen" route, or navigate throws IllegalArgumentException when
 * the red button is pressed.
 */
@Composable
fun VerificationSchedulingCanceledScreen(close: () -> Unit, navigation: NavController) {

    Column(
        Modifier
            .fillMaxSize()
            .background(Color(0xFFF7F7F7)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Padding comes before clip and background, so the white rounded card sits 5dp in from the
        // sides and 10dp from the top and bottom, leaving a strip of the grey outer background
        // visible around it. Moving background ahead of padding would paint the whole area white.
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 5.dp, vertical = 10.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color.White),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally){

            Spacer(modifier = Modifier.height(25.dp))
            Image(
                painter = painterResource(id = R.drawable.ic_canceled_scheduling),
                contentDescription = "icon canceled scheduling",
                modifier = Modifier.size(100.dp))

            Spacer(modifier = Modifier.height(35.dp))
            Text(
                text = "CANCELAMENTO DE\nAGENDAMENTO",
                fontSize = 20.sp,
                fontWeight = FontWeight.W600,
                fontFamily = metropolis,
                color = Color(0xFF4A4F55),
                textAlign = TextAlign.Center)

            Spacer(modifier = Modifier.height(23.dp))
            // No textAlign is set here, so the warning paragraph is start-aligned, unlike the
            // centred title above it.
            Text(
                text = "O passageiro conta com este atendimento, cancelar o agendamento pode acarretar o bloqueio do seu perfil.",
                modifier = Modifier.padding(horizontal = 22.dp, vertical = 0.dp),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                color = Color(0xFF4A4F55),
                fontFamily = metropolis,
                lineHeight = 20.sp)

            // Column hands each child only the height still unused, so fillMaxSize makes this
            // block take the rest of the card below the message. Arrangement.Bottom then pins the
            // buttons to the card's bottom edge. Because this block fills the card, the card's
            // Arrangement.Center has no visible effect.
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally) {

                // Only dismisses through the callback and does not touch the NavController.
                Button(onClick = {

                    close()
                },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color(0xFF2477B2)),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 23.dp, vertical = 0.dp),
                    shape = RoundedCornerShape(10.dp),
                    content = {
                        Text(
                            text = "OK",
                            fontSize = 18.sp,
                            fontFamily = metropolis,
                            color = Color.White,
                            fontWeight = FontWeight.Bold)
                    })

                Spacer(modifier = Modifier.height(10.dp))
                // Moves on to the reason screen without popping this one, so going back returns to
                // this warning.
                Button(onClick = {

                    navigation.navigate("reason_canceled_screen")
                },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color(0xFFCC2944)),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 23.dp, vertical = 0.dp),
                    shape = RoundedCornerShape(10.dp),
                    content = {
                        Text(
                            text = "Cancelar agendamento",
                            fontSize = 18.sp,
                            fontFamily = metropolis,
                            color = Color.White,
                            fontWeight = FontWeight.Bold)
                    })

                // Keeps the lower button 36dp above the bottom edge of the card.
                Spacer(modifier = Modifier.height(36.dp))
            }
        }
    }
}

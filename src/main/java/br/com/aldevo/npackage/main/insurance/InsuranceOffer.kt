/*
 * A floating insurance offer button that switches between a small round icon and a wider labelled
 * pill, cross-fading between the two. InsuranceOffer owns an expanded flag and two timer jobs. On
 * first display it expands after one second and collapses ten seconds later. Tapping the round
 * button expands it and restarts a ten-second auto-collapse. Tapping the pill cancels any pending
 * timers, collapses it and passes the tap to the caller's onClick. InsuranceOfferClosed and
 * InsuranceOfferOpened hold no state and only report taps.
 */
package br.com.aldevo.npackage.main.insurance

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.primaryBrandDefault

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun InsuranceOffer(
    onClick: () -> Unit
){
    // Decides which of the two AnimatedVisibility blocks below is visible; they use opposite
    // conditions, so one fades out while the other fades in.
    var isExpanded by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // The pending timers are kept here so that either tap handler can cancel them; remember keeps
    // the references across recompositions.
    var firstExibitionJob by remember { mutableStateOf<Job?>(null) }
    var seccondExibitionJob by remember { mutableStateOf<Job?>(null) }

    // Keyed on Unit, so the timer sequence starts once per entry into composition. The jobs run in
    // rememberCoroutineScope, which is cancelled when this composable leaves composition.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            //espera 1 segundos para expandir o botão
            firstExibitionJob = coroutineScope.launch {
                delay(1000)

                // Flips the current value rather than setting true. The tap handlers cancel this
                // job, so a tap before the 1000 ms delay ends prevents the flip.
                isExpanded = !isExpanded

                // espera 10 segundos para retrair o botão
                seccondExibitionJob = coroutineScope.launch {
                    // For example, the expand at 1 s and this 10000 ms delay give a collapse at
                    // about 11 s unless a tap cancels it first.
                    delay(10000)

                    isExpanded = !isExpanded
                }
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 22.dp, bottom = 22.dp),
        contentAlignment = Alignment.CenterEnd
    ){
        AnimatedVisibility(
            visible = isExpanded,
            enter = fadeIn(animationSpec = tween(durationMillis = 1000)),
            exit = fadeOut(animationSpec = tween(durationMillis = 300))
        ){
            // Both timers are cancelled before collapsing, so a pending delayed flip cannot reopen
            // the pill after the user has chosen the offer.
            InsuranceOfferOpened {
                firstExibitionJob?.cancel()
                seccondExibitionJob?.cancel()
                isExpanded = false
                onClick()
            }
        }

        AnimatedVisibility(
            visible = !isExpanded,
            enter = fadeIn(animationSpec = tween(durationMillis = 1000)),
            exit = fadeOut(animationSpec = tween(durationMillis = 300))
        ){
            InsuranceOfferClosed {
                isExpanded = true

                /*
                Se o usuário não interage com o botão por 10 segundos após este ser expandido,
                o botão é retraído.
                 */
                firstExibitionJob?.cancel()
                // Cancelling here stops the initial show-and-hide sequence from flipping the
                // freshly expanded state.
                seccondExibitionJob?.cancel()

                // The new timer is stored in firstExibitionJob so the pill's tap can cancel it.
                // For example, a tap at 3 s collapses the pill at about 13 s.
                firstExibitionJob = coroutineScope.launch {
                    delay(10000)
                    isExpanded = false
                }
            }
        }
    }
}

/**
 * Componente que contém o botão recolhido/fechado da oferta de adesão a linha de seguro.
 *
 */
@Composable
fun InsuranceOfferClosed(
    onClick: () -> Unit
){

    // shadow comes before clip, so the shadow is drawn outside the clipped circle. The white
    // border is drawn over the brand-coloured background.
    Box(
        modifier = Modifier
            .size(56.dp)
            .shadow(
                elevation = 4.dp,
                shape = CircleShape
            )
            .clip(CircleShape)
            .background(primaryBrandDefault)
            .border(2.dp, Color.White, CircleShape)
            .clickable {
                onClick()
            },
        contentAlignment = Alignment.Center
    ){
        Image(
            painterResource(R.drawable.ic_insurance_btn_main),
            "Ícone de seguros",
            modifier = Modifier.size(33.dp)
        )
    }
}

/**
 * Componente que contém o botão expandido da oferta de adesão a linha de seguro.
 *
 */
@Composable
fun InsuranceOfferOpened(
    onClick: () -> Unit
){

    // Same 56 dp height as the round button. The width comes from its content: 27 dp, the text
    // column, 18 dp, the 33 dp icon and 20 dp.
    Row(
        modifier = Modifier
            .height(56.dp)
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(34.dp)
            )
            .clip(RoundedCornerShape(34.dp))
            .clickable { onClick() }
            .background(primaryBrandDefault)
            .border(2.dp, Color.White, RoundedCornerShape(34.dp)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ){
        Spacer(modifier = Modifier.width(27.dp))
        
        Column(
            modifier = Modifier.padding(vertical = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            Text(
                text = "PROTEJA SEU VEÍCULO",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
            )

            Spacer(modifier = Modifier.height(3.dp))

            Text(
                text = "Contrate um Seguro Auto",
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
            )
        }

        Spacer(modifier = Modifier.width(18.dp))

        // Uses the same drawable and size as the closed button, so the icon looks the same during
        // the cross-fade.
        Image(
            painterResource(R.drawable.ic_insurance_btn_main),
            "Ícone de seguros",
            modifier = Modifier.size(33.dp)
        )

        Spacer(modifier = Modifier.width(20.dp))
    }
}

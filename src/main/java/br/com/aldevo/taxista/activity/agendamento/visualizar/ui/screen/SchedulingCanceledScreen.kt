/*
 * Renders the canceled ride schedulings tab from the canceled data and canceled state held in
 * SchedulingViewModel, choosing a loading, list, error or empty layout from the state's
 * uiStateScreen value. Both are read through value while composing, so each recomposition draws
 * whatever the view model holds at that moment. The error layout's retry link calls
 * getRideSchedulingData on the same view model, so any reload goes through the view model rather
 * than through this screen.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.composable.SchedulingCanceledCardItem
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.state.SchedulingUiStateScreen
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.viewmodel.SchedulingViewModel
import br.com.aldevo.taxista.ui.theme.metropolis

/**
 * Apart from the scroll state remembered in the list branch, this composable keeps no state of its
 * own and takes all its content from viewModel.
 */
@Composable
fun SchedulingCanceledScreen(viewModel: SchedulingViewModel) {

    // The list may be null, so the list branch below guards it with a safe call instead of
    // assuming data is present.
    val schedulingCanceledData = viewModel.schedulingCanceledData.value
    val schedulingUiStateCanceledState = viewModel.schedulingCanceledState.value
    // Only this value picks the layout; the list's contents are never checked, so an empty list
    // shown under WAITING gives a blank scroll area rather than the empty-state message.
    val schedulingUiStateScreen = schedulingUiStateCanceledState.uiStateScreen

    // The four named states have their own layouts; any other value falls through to the final
    // else branch and draws nothing.
    when (schedulingUiStateScreen) {

        SchedulingUiStateScreen.LOADING -> {
            Column(modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF7F7F7)),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {

                // The 36dp width sets the spinner's diameter, and the centered arrangement of the
                // full-size column places it in the middle of the screen.
                CircularProgressIndicator(modifier = Modifier.width(36.dp), color = Color(0xFF2477B2), strokeWidth = 5.dp)
            }
        }

        SchedulingUiStateScreen.WAITING -> {
            // Scrolling comes from verticalScroll rather than a lazy list, so every card is
            // composed at once and the cost grows with the number of canceled items.
            Column(modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF7F7F7))
                .verticalScroll(state = rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {

                // Leaves a 20dp gap above the first card.
                Spacer(modifier = Modifier .height(20.dp))

                // A null list draws no cards and leaves only the top spacer on screen.
                schedulingCanceledData?.forEach { item ->

                    SchedulingCanceledCardItem(item)

                    // The 5dp spacer follows every card, the last one included, so the list also
                    // ends with a 5dp gap.
                    Spacer(modifier = Modifier.height(5.dp))
                }
            }
        }

        // The outer column supplies the grey page background, and the inner white column below
        // sits on it.
        SchedulingUiStateScreen.ERROR -> {
            Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF7F7F7)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {

                // Because clip comes before background, the white fill is cut to the 10dp rounded
                // corners.
                Column(modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color.White),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally) {

                    Spacer(modifier = Modifier.height(50.dp))

                    // The 22dp top padding sits inside the 100dp size, which shrinks the drawn
                    // icon within its box.
                    Image(
                        painter = painterResource(id = R.drawable.ic_alert_icon_error_state),
                        contentDescription = "Image buttom close screen",
                        modifier = Modifier
                            .size(100.dp)
                            .padding(top = 22.dp),
                    )

                    Spacer(modifier = Modifier.height(32.dp))

                    Text(
                        text = "Algo deu errado!",
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = Color(0xFFCC2944),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = metropolis,
                        textAlign = TextAlign.Center
                    )

                    Spacer(modifier = Modifier.height(20.dp))

                    Text(
                        text = "Não foi possível carregar as informações.",
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = Color(0xFF37474F),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        fontFamily = metropolis,
                        textAlign = TextAlign.Center
                    )

                    Spacer(modifier = Modifier.height(30.dp))

                    // This text works as the retry control.
                    Text(
                        text = "Tentar novamente",
                        modifier = Modifier.padding(horizontal = 16.dp)
                            .clickable { viewModel.getRideSchedulingData() },
                        color = Color(0xFF37474F),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = metropolis,
                        textDecoration = TextDecoration.Underline,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        // Shown only when the view model reports EMPTY, whatever the cached list holds.
        SchedulingUiStateScreen.EMPTY -> {

            Column(modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF7F7F7)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {

                Spacer(modifier = Modifier.height(50.dp))

                Image(
                    painter = painterResource(id = R.drawable.ic_ride_scheduling_empty),
                    contentDescription = "id ride scheduling empty",
                    modifier = Modifier.size(84.dp),
                )

                Spacer(modifier = Modifier.height(25.dp))

                // The 30dp horizontal padding keeps the centered message narrower than the error
                // texts, which use 16dp.
                Text(
                    text = "Você não possui corridas agendadas canceladas.",
                    modifier = Modifier.padding(horizontal = 30.dp),
                    fontFamily = metropolis,
                    color = Color(0xB2979797),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center
                )
            }
        }

        else -> {}
    }
}

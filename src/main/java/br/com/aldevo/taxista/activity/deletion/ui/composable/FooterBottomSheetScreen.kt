/*
 * Draws the footer of the two-step code sheet: a seconds countdown and an underlined resend link.
 * On entering composition a timer counts a shared remembered value down from 60, once per second
 * on a background thread. The red seconds label shows while the count is not zero. Tapping the
 * link works only at zero: it sets the count to 120, asks the view model for a new code and starts
 * a second countdown. Disposal cancels both timers.
 */
package br.com.aldevo.taxista.activity.deletion.ui.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.TwoStepsViewModel
import br.com.aldevo.taxista.ui.theme.metropolis

import java.util.Timer
import kotlin.concurrent.fixedRateTimer

@Composable
fun FooterBottomSheetScreen(viewModelTwoSteps: TwoStepsViewModel) {
    // Written by both timer threads and read by the UI, so each tick triggers recomposition.
    val timerValue = remember { mutableIntStateOf(60) }
    // One-slot holder so the click handler can store the resend timer where onDispose can reach
    // it; remember keeps the same array across recompositions.
    val resendTimer = remember { arrayOfNulls<Timer>(1) }

    // The Unit key makes this effect run once per entry into composition, not on every
    // recomposition.
    DisposableEffect(Unit) {
        // With initialDelay 0 the first tick runs at once, so the label shows 59 almost
        // immediately.
        val timer = fixedRateTimer(initialDelay = 0, period = 1000) {
            timerValue.intValue = timerValue.intValue - 1
            if (timerValue.intValue <= 0) {
                // Cancels this TimerTask, so the count stops at 0 instead of going negative.
                cancel()
            }
        }

        // Ends the countdowns when the sheet leaves composition, so they do not keep writing
        // to the state.
        onDispose {
            timer.cancel()
            resendTimer[0]?.cancel()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 35.dp, bottom = 72.dp),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = "Não recebeu o seu código? ",
                color = Color(0xFF4A4F55),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = metropolis
            )
            // The label is hidden only at exactly 0, which is also the only value that lets the
            // resend link act.
            if (timerValue.intValue != 0) {
                Text(
                    text = timerValue.intValue.toString() + "s",
                    color = Color(0xFFFF0F0F),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = metropolis

                )
            }
        }
        Spacer(modifier = Modifier.height(25.dp))
        // The link stays clickable at all times; the zero check inside onClick is the real gate,
        // and the color only signals it.
        Text("Reenviar o código",
            modifier = Modifier
                .clickable(
                    enabled = true,
                    onClick = {
                        if (timerValue.intValue == 0) {
                            // Setting 120 before starting the timer blocks repeat taps: a second
                            // tap at 119 fails the zero check and does nothing.
                            timerValue.intValue = 120
                            //Reenviar o código
                            viewModelTwoSteps.getCodeTwoSteps()
                            // This timer stops itself when the count reaches 0, or when the sheet is disposed.
                            resendTimer[0] = fixedRateTimer(initialDelay = 0, period = 1000) {
                                timerValue.intValue = timerValue.intValue - 1
                                if (timerValue.intValue <= 0) {
                                    cancel()
                                }
                            }
                        }
                    }
                ),
            color =  if (timerValue.intValue == 0) Color(0xFF4A4F55) else Color(0xFFC9CBCC),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = metropolis,
            textDecoration = TextDecoration.Underline
        )
    }
}

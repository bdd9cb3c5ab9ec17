/*
 * Shows the "busy" bottom sheet, which tells the driver when they become available again and lets
 * them opt back in early. BottomSheetNotAvailable lays out the content. It passes the view model's
 * scheduledTime, its own coroutine scope and the sheet state to CountdownTimerDisplay, which
 * updates each second to show the remaining minutes and seconds and a progress bar. The sheet
 * closes the same way when the countdown reaches zero and when "Ficar disponível" is tapped: it
 * suspends on sheetState.hide() and then calls viewModel.toggleNotAvailableBS(). processCountDown
 * formats the mm:ss label and shows "-" once the time has passed.
 */
package br.com.aldevo.npackage.main.bottomsheet

import android.os.CountDownTimer
import android.os.Handler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.main.WaitingRideNavigationEvents
import br.com.aldevo.npackage.main.WaitingRideViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.AcceptDefault
import br.com.aldevo.taxista.ui.theme.PrimaryBorderDefault
import br.com.aldevo.taxista.ui.theme.RefuseDefault
import br.com.aldevo.taxista.ui.theme.TextCardChip
import br.com.aldevo.taxista.ui.theme.TextWeakDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the sheet body from top to bottom: icon, warning text, countdown, hint text and the
 * stay-available button. Whether the sheet is visible is controlled from outside through
 * sheetState and toggleNotAvailableBS; this function only asks for the close.
 */
@Composable
fun BottomSheetNotAvailable(
    viewModel: WaitingRideViewModel,
    sheetState: SheetState,
) {
    // This scope is tied to the composition, so the delayed close and the countdown's finish
    // callback both launch in it. Once the sheet leaves composition, the scope is cancelled and
    // those launches no longer run their body.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(), contentAlignment =
            Alignment.Center
        ) {
            Image(
                modifier = Modifier
                    .size(100.dp)
                    .padding(
                        start = 10.dp
                    ), painter = painterResource(id = R.drawable.ic_tax_icon_unnavailable),

                contentDescription = null
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 27.dp
                ),
            text = "VOCÊ ESTÁ OCUPADO E\nNÃO PODE RECEBER\nCORRIDAS NO MOMENTO",
            color = TextWeakDefault,
            fontSize = 20.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(21.dp))

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 27.dp
                ),
            text = "Você voltará a ficar disponível em:",
            color = TextCardChip,
            fontSize = 13.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.Center,
        )

        Spacer(modifier = Modifier.height(15.dp))

        val state = viewModel.uiState.value
        // scheduledTime is used below as an absolute wall-clock time in milliseconds, because it
        // is compared with System.currentTimeMillis().
        val countdownTimer = state.scheduledTime
        CountdownTimerDisplay(viewModel, countdownTimer, coroutineScope, sheetState)

        Spacer(modifier = Modifier.height(38.dp))

        val annotatedText = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = TextWeakDefault,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                )
            ) {
                append("Fique \"")
            }

            withStyle(
                style = SpanStyle(
                    color = AcceptDefault,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700,
                )
            ) {
                append("disponível")
            }

            withStyle(
                style = SpanStyle(
                    color = TextWeakDefault,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                )
            ) {
                append("\" agora mesmo para receber novas chamadas tocando no botão abaixo:")
            }
        }

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = 35.dp
                ),
            text = annotatedText,
            color = TextWeakDefault,
            fontSize = 20.sp,
            fontWeight = FontWeight.W600,
        )

        Spacer(modifier = Modifier.height(30.dp))

        // Remembered across recompositions, so a second tap during the one-second delay is ignored
        // and the button keeps its pressed look.
        val timersOpened = remember { mutableStateOf(false) }
        // Before the tap, the button is flat and dimmed to 0.7 alpha. After it, the button rises
        // with a 4dp shadow and becomes almost fully opaque, as feedback while the sheet waits to
        // close.
        val shadow = if (timersOpened.value) 4.dp else 0.dp
        val myAlpha = if (timersOpened.value) 0.99f else 0.7f

        Row(modifier = Modifier
            .padding(
                horizontal = 30.dp
            )
            .shadow(
                elevation = shadow,
                shape = RoundedCornerShape(10.dp)
            )
            .background(Color.White)
            .fillMaxWidth()
            .clickable {
                // Guards against repeated taps. Without it, each tap would emit another navigation
                // event and schedule another hide-and-toggle.
                if (timersOpened.value) return@clickable
                timersOpened.value = true

                // The event is emitted at once; only the closing of the sheet is delayed.
                viewModel.emmitNavigationEvent(
                    WaitingRideNavigationEvents
                        .OnStayAvailableClick
                )

                // Use postDelayed to close the sheet after one second (1000ms)
                val handler = Handler()
                // The no-argument Handler posts to the looper of the thread running the click,
                // which is the main thread. One second later, the callback can launch into the
                // composition scope.
                handler.postDelayed({
                    // hide() suspends until the sheet's hide animation ends, so
                    // toggleNotAvailableBS() runs only once the sheet is out of view. The
                    // countdown's finish callback uses the same sequence.
                    coroutineScope.launch {
                        sheetState.hide()
                        viewModel.toggleNotAvailableBS()
                    }
                }, 1000) // 1000ms = 1 second

            }
            .clip(RoundedCornerShape(10.dp))
            .border(
                width = 1.dp,
                color = PrimaryBorderDefault,
                shape = RoundedCornerShape(10.dp)
            )
            .alpha(myAlpha)) {
            Row(

                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    modifier = Modifier
                        .size(61.dp),
                    painter = painterResource(id = R.drawable.ic_tax_icon_available),
                    contentDescription = null
                )

                Spacer(modifier = Modifier.width(26.dp))

                Text(
                    text = "Ficar disponível",
                    color = TextWeakDefault,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W600,
                )
            }
        }

        Spacer(modifier = Modifier.height(50.dp))
    }
}


/**
 * Counts down from now to futureTimeInMillis. The CountDownTimer only refreshes a wall-clock state
 * each second. The label and the bar are recomputed from that state on every recomposition, not
 * from the timer's own remaining value.
 */
@Composable
fun CountdownTimerDisplay(
    viewModel: WaitingRideViewModel,
    futureTimeInMillis: Long,
    coroutineScope: CoroutineScope,
    sheetState: SheetState
) {
    // This lambda is rebuilt on each recomposition. The timer, created once below, captures the
    // first instance, so it uses the coroutineScope, sheetState and viewModel from the first
    // composition.
    val onFinishLambda = {
        coroutineScope.launch {
            sheetState.hide()
            viewModel.toggleNotAvailableBS()
        }
    }

    // Create a mutable state to hold the CountDownTimer
    val countdownTimerState = remember { mutableStateOf<CountDownTimer?>(null) }

    // Use a state to trigger recomposition
    val currentTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Calculate the time remaining
    val timeDiffInMillis = futureTimeInMillis - currentTime.longValue

    // Set up the countdown timer
    LaunchedEffect(Unit) {
        // Define the new CountDownTimer
        val countDownTimer = object : CountDownTimer(futureTimeInMillis - currentTime.longValue, 1000) {
            // Writes the real clock time rather than millisUntilFinished, so the displayed time
            // stays based on futureTimeInMillis even if ticks arrive late.
            override fun onTick(millisUntilFinished: Long) {
                // Update the current time state
                currentTime.longValue = System.currentTimeMillis()
            }

            // Runs when the duration fixed at start has passed. A duration of zero or less makes
            // CountDownTimer finish as soon as it starts. Because the effect is keyed on Unit, a
            // later change to futureTimeInMillis moves the label but does not restart this timer.
            override fun onFinish() {
                onFinishLambda.invoke()
            }
        }

        // Set the timer in the state
        countdownTimerState.value = countDownTimer

        // Start the timer
        countDownTimer.start()
    }

    // Cancel the timer when the composable is disposed
    DisposableEffect(Unit) {
        onDispose {
            // Cancelling here stops further ticks and keeps onFinish from hiding the sheet after
            // this display has left the composition.
            countdownTimerState.value?.cancel()
        }
    }

    val state = viewModel.uiState.value
    // The expected total wait in seconds. When it is zero, the progress formula below divides by
    // 600 (ten minutes) instead, so it never divides by zero.
    val delayExpectedInSeconds = state.delayExpectedInMinutes * 60
    // The seconds part of the remaining time. Example: 125,000 ms left gives 125 % 60 = 5.
    val secsToProgress = (timeDiffInMillis / 1000).toInt() % 60
    // The minutes part, wrapped at 60 so whole hours are dropped. 125,000 ms gives 2, and
    // 3,725,000 ms (62 min 5 s) also shows as 02:05.
    val minsToProgress = ((timeDiffInMillis / 60000) % 60).toInt()
    // Remaining time as a whole percentage of the expected wait, using integer division. Example:
    // with 2 min 5 s left and delayExpectedInMinutes = 5, it gives (125 * 100) / 300 = 41; with 0
    // minutes expected, it gives 12500 / 600 = 20. After the target time it turns negative, e.g.
    // -5,000 ms gives -1.
    val progress = ((minsToProgress * 60 + secsToProgress) * 100) / (if (delayExpectedInSeconds == 0) 600 else delayExpectedInSeconds)


    // Display the countdown timer
    Column(
        modifier = Modifier.padding(horizontal = 60.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = processCountDown(minsToProgress, secsToProgress),
            color = RefuseDefault,
            fontSize = 20.sp,
            fontWeight = FontWeight.W700,
        )

        // Converts the whole percentage to the fraction the indicator takes, so 41 becomes 0.41.
        val percentageDecimal = progress.toFloat() / 100
        LinearProgressIndicator(
            progress = percentageDecimal,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp)
                .clip(shape = RoundedCornerShape(30.dp))
                .height(9.dp),
            color = RefuseDefault,
            backgroundColor = Color(0xFFF6F6F7)
        )

    }
}

/**
 * Formats minutes and seconds as two-digit mm:ss, e.g. (2, 5) gives "02:05".
 */
fun processCountDown(minutes: Int, seconds: Int): String {
    // After the target time, both values are zero or negative. Any negative value switches the
    // label to "-" instead of a string such as "00:-5".
    return if(minutes >= 0 && seconds >= 0) {
        "%02d:%02d".format(minutes, seconds)
    } else {
        "-"
    }
}

/*
 * Shows the sheet content for the available state: an illustration, a headline, a sentence with
 * "ocupado" highlighted, a "Ficar ocupado" row and a hidden row of time chips. Tapping the row
 * sets local state that reveals the chips through AnimatedVisibility. Tapping a chip sends its
 * minutes through chooseTimer to onClickTimer. onClickTimer emits the busy-time event on the view
 * model at once, then one second later hides the sheet and calls toggleAvailableBS. That delayed
 * step runs in the composable's coroutine scope, so it depends on that scope still being active.
 */
package br.com.aldevo.npackage.main.bottomsheet

import android.os.Handler
import androidx.compose.animation.AnimatedVisibility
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
import androidx.compose.material.Text
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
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
import br.com.aldevo.taxista.ui.theme.primaryBorderDefault
import br.com.aldevo.taxista.ui.theme.refuseDefault
import br.com.aldevo.taxista.ui.theme.textCardChip
import br.com.aldevo.taxista.ui.theme.textWeakDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun BottomSheetAvailable(viewModel: WaitingRideViewModel, sheetState: SheetState) {
    // This scope is handed to onClickTimer, so the delayed hide runs in it. Once this composable
    // leaves composition the scope is cancelled, and a launch in it no longer runs.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Padding after size shrinks the drawn image to 120 dp wide and shifts it 10 dp right
            // inside its centred 130 dp slot.
            Image(
                modifier = Modifier
                    .size(130.dp)
                    .padding(start = 10.dp),
                painter = painterResource(id = R.drawable.ic_bottom_sheet_available),
                contentDescription = null
            )
        }
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = "VOCÊ ESTÁ DISPONÍVEL\nPARA RECEBER CORRIDAS",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 27.dp),
            color = textWeakDefault,
            fontSize = 20.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Three styled spans build one sentence in which only the quoted word "ocupado" is in
        // refuseDefault at weight W700. The text around it is W500 in textWeakDefault.
        val annotatedText = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = textWeakDefault,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                )
            ) {
                append("Você pode definir seu status como \"")
            }
            withStyle(
                style = SpanStyle(
                    color = refuseDefault,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700
                )
            ) {
                append("ocupado")
            }
            withStyle(
                style = SpanStyle(
                    color = textWeakDefault,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                )
            ) {
                append("\" tocando no botão abaixo caso não queira receber chamadas no momento.")
            }

        }
        // Every span sets its own colour, 16 sp size and weight, and span styles take precedence
        // over these Text arguments. So the 20 sp W600 given here shows on no character.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 35.dp),
            text = annotatedText,
            color = textWeakDefault,
            fontSize = 20.sp,
            fontWeight = FontWeight.W600
        )
        Spacer(modifier = Modifier.height(30.dp))
        // Only the row tap below sets this, to true, and nothing here sets it back. Once shown,
        // the chips stay visible while this composable stays in composition.
        val isOpenedTimers = remember {
            mutableStateOf(false)
        }
        // Before the tap the row is flat and dimmed to 0.70 alpha; after it the row is raised 4 dp
        // at 0.99 alpha.
        val elevation = if (isOpenedTimers.value) 4.dp else 0.dp
        val opacity = if (isOpenedTimers.value) 0.99f else 0.70f
        Row(
            modifier = Modifier
                .padding(horizontal = 30.dp)
                .shadow(elevation = elevation, shape = RoundedCornerShape(10.dp))
                .background(Color.White)
                .fillMaxWidth()
                .clickable {
                    // Further taps change nothing, since the value is already true.
                    isOpenedTimers.value = true
                }
                .clip(shape = RoundedCornerShape(10.dp))
                .border(
                    width = 1.dp,
                    color = primaryBorderDefault,
                    shape = RoundedCornerShape(10.dp)
                )
                .alpha(opacity),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    modifier = Modifier.size(61.dp),
                    painter = painterResource(id = R.drawable.ic_tax_icon_unnavailable),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(26.dp))
                Text(
                    text = "Ficar ocupado",
                    color = textWeakDefault,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W600
                )
            }
        }
        Spacer(modifier = Modifier.height(40.dp))

        // Only the first chip tapped counts, so the event and the delayed hide and toggle go out
        // once.
        val timerChosen = remember { mutableStateOf(false) }
        // Takes the chip's value in minutes: 10, 20, 30, or 60 for "1 hora".
        val chooseTimer: (Int) -> Unit = { timer ->
            if (!timerChosen.value) {
                timerChosen.value = true
                onClickTimer(timer, viewModel, sheetState, scope)
            }
        }
        // The chip row enters composition only after the busy row is tapped, so no TimeSelector or
        // its selection state exists before then.
        AnimatedVisibility(visible = isOpenedTimers.value) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // SpaceAround spreads the four 70 dp chips evenly across the width left inside the
                // 30 dp side padding.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 30.dp),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Top
                ) {
                    TimeSelector("10 min", onClick = {
                        chooseTimer(10)
                    })

                    TimeSelector("20 min", onClick = {
                        chooseTimer(20)
                    })

                    TimeSelector("30 min", onClick = {
                        chooseTimer(30)
                    })

                    TimeSelector("1 hora", onClick = {
                        chooseTimer(60)
                    })
                }
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
        Spacer(modifier = Modifier.height(30.dp))
    }
}

/**
 * Emits the busy-time event, then schedules the hide. For example, tapping "20 min" emits
 * OnBuzyTimeSelected(20) immediately. 1000 ms later the coroutine suspends in sheetState.hide()
 * until the sheet is hidden, and only then calls toggleAvailableBS().
 */
fun onClickTimer(
    timer: Int,
    viewModel: WaitingRideViewModel,
    sheetState: SheetState,
    coroutineScope: CoroutineScope
) {
    // A Handler built with no arguments binds to the calling thread's Looper. Called from a click
    // handler, that is the main thread, so the posted block runs there.
    val handler = Handler()
    // The event goes out at once, while the sheet stays visible for the one-second delay.
    viewModel.emmitNavigationEvent(WaitingRideNavigationEvents.OnBuzyTimeSelected(timer))
    // Hide the sheet one second after the busy time has been emitted
    handler.postDelayed({
        // hide() is a suspending call and needs a coroutine; launching it in the passed scope ties
        // it to that scope's lifetime.
        coroutineScope.launch {
            sheetState.hide()
            // This runs only after hide() returns, so the view model is toggled after the sheet
            // has finished hiding.
            viewModel.toggleAvailableBS()
        }
    }, 1000)
}

/**
 * Draws a pill-shaped 70 by 50 dp chip with a label. It tracks its own selected look and reports
 * taps through onClick.
 */
@Composable
fun TimeSelector(time: String = "", onClick: () -> Unit = {}) {
    // Each chip holds its own flag. A second chip tapped after the first is raised too, even
    // though chooseTimer ignores its value.
    val isSelected = remember {
        mutableStateOf(false)
    }
    val elevation = if (isSelected.value) 4.dp else 0.dp
    // An unselected chip is flat at 0.60 alpha; a selected one is raised 4 dp at 0.99 alpha.
    val opacity = if (isSelected.value) 0.99f else 0.60f
    Box(
        modifier = Modifier
            .shadow(
                shape = RoundedCornerShape(30.dp),
                elevation = elevation
            )
            .width(70.dp)
            .height(50.dp)
            .background(Color.White)
            .clip(shape = RoundedCornerShape(30.dp))
            .border(
                width = 1.dp,
                shape = RoundedCornerShape(30.dp),
                color = primaryBorderDefault
            )
            .clickable {
                // This is set before onClick runs and stays true, since nothing here resets it.
                isSelected.value = true
                onClick()
            }
            .alpha(opacity),
        contentAlignment = Alignment.Center
    ) {
        // The label uses textCardChip at 16 sp and W700 and is centred in the 70 dp chip by the
        // Box's content alignment.
        Text(
            text = time,
            color = textCardChip,
            fontSize = 16.sp,
            fontWeight = FontWeight.W700
        )
    }
}

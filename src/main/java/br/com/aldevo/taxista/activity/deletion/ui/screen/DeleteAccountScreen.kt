/*
 * Compose screen that asks the user to confirm account deletion. It shows an alert image, a title
 * and a farewell message inside nested white rounded panels on a light grey background, with a red
 * button and an underlined text link at the bottom. Pressing the button sets a local in-progress
 * flag, which swaps the button label for a spinner. It then waits three seconds in a coroutine
 * tied to the composition, passes the given reason to the view model's deleteAccount, and clears
 * the flag. The text link calls finish instead, and the screen itself reads no result back from
 * the deletion.
 */
package br.com.aldevo.taxista.activity.deletion.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.DeleteAccountViewModel
import br.com.aldevo.taxista.ui.theme.metropolis
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * finish is the exit path that deletes nothing, while reason is forwarded unchanged to
 * deleteAccount. Reason is only read inside the launched coroutine, so it is the value captured by
 * the lambda of the composition in which the button was tapped.
 */
@Composable
fun DeleteAccountScreen(
    finish: () -> Unit,
    viewModelDelete: DeleteAccountViewModel,
    reason: String
) {
    // Flag that is true while a deletion is pending: it blocks repeated taps and chooses between
    // spinner and label. Plain remember keeps it across recompositions but not across a
    // configuration change.
    val state = remember { mutableStateOf(false) }
    // This scope is cancelled when the screen leaves the composition, and delay is cancellable. So
    // if the screen goes away during the three-second wait, deleteAccount is never called.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Color(0xFFECECEC)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The body column below repeats this padding, clip and white background. The content
        // therefore ends up inset twice: 30 dp vertically and 20 dp horizontally from the grey
        // edge.
        Column(
            modifier =
            Modifier.fillMaxSize()
                .padding(vertical = 15.dp, horizontal = 10.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(color = Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Body
            Column(
                modifier =
                    Modifier.fillMaxSize()
                        .padding(vertical = 15.dp, horizontal = 10.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(color = Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Padding comes after size, so the 22 dp top padding is taken from inside the 144
                // dp box. The image is drawn in 122 dp of height rather than gaining space above
                // it.
                Image(
                    painter = painterResource(id = R.drawable.ic_alert_pendency_deletion),
                    contentDescription = "Image buttom close screen",
                    modifier =
                        Modifier
                            .size(144.dp)
                            .padding(top = 22.dp)
                )
                Spacer(modifier = Modifier.height(18.dp))
                Text(
                    modifier = Modifier.padding(horizontal = 17.dp),
                    text = "CONFIRME A EXCLUSÃO",
                    color = Color(0xFF4A4F55),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = metropolis,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    text =
                        "Poxa, você decidiu mesmo nos deixar mas esperamos que você volte em breve. Esperamos por você!",
                    lineHeight = 20.sp,
                    color = Color(0xFF4A4F55),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = metropolis,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
                // Arrangement.Bottom keeps the button and the exit link at the lower edge of this
                // column, below the message.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Button(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = 28.dp,
                                    start = 23.dp,
                                    end = 23.dp,
                                    bottom = 26.dp
                                ),
                        shape = RoundedCornerShape(10.dp),
                        colors =
                            ButtonDefaults.buttonColors(
                                backgroundColor = Color(0xFFCC2944)
                            ),
                        onClick = {
                            if (!state.value) {
                                // The flag is set synchronously before launching, so a second tap
                                // handled before the coroutine starts already sees true and is
                                // ignored by the check above.
                                state.value = true
                                scope.launch {
                                    // 1000 * 3 is 3000 ms, during which the spinner is shown. The
                                    // flag is cleared only after deleteAccount returns, so the
                                    // spinner also covers the time that call takes.
                                    delay(1000 * 3)
                                    viewModelDelete.deleteAccount(reason)
                                    state.value = false
                                }
                            }
                        }
                    ) {
                        // Reading state here makes the button content recompose whenever the flag
                        // changes. Only the spinner's width is fixed, so its height follows the
                        // button's constraints.
                        if (state.value) {
                            CircularProgressIndicator(
                                modifier =
                                    Modifier
                                        .width(24.dp),
                                color = Color.White,
                                strokeWidth = 3.dp
                            )
                        } else {
                            Text(
                                modifier =
                                    Modifier
                                        .padding(
                                            vertical = 10.dp
                                        ),
                                text = "EXCLUIR MINHA CONTA",
                                color = Color.White,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = metropolis
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(20.dp))
                    // Clickable comes after padding, so the 25 dp strip below the text is not part
                    // of the tap area. This link does not check state, so it stays active while a
                    // deletion is pending.
                    Text(
                        modifier =
                            Modifier
                                .padding(bottom = 25.dp)
                                .clickable(onClick = { finish() }),
                        text =
                            "Desisti de excluir minha conta",
                        color = Color(0xFF4A4F55),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = metropolis,
                        textDecoration = TextDecoration.Underline
                    )
                }
            }
        }
    }
}

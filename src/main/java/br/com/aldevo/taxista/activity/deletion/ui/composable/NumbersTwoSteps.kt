/*
 * Shows a four-box entry for a confirmation code and switches its whole layout on the screen
 * status read from the view model. In the waiting and error states each box holds one character,
 * focus steps forward as boxes fill and back as they empty, and an effect keyed on the four boxes
 * sends the joined code to validateCode once every box is filled. The loading state shows only a
 * spinner, and the success state shows a spinner, waits two seconds, closes the bottom sheet held
 * in showModalBottomSheet and navigates to a route built from reason. Moving between statuses is
 * left to the view model; this function only reads screenStatus and calls validateCode.
 */
package br.com.aldevo.taxista.activity.deletion.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import br.com.aldevo.taxista.activity.deletion.ui.state.ScreenStatus
import br.com.aldevo.taxista.activity.deletion.ui.state.ValidationCodeUiState
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.TwoStepsViewModel
import br.com.aldevo.taxista.ui.theme.metropolis

import kotlinx.coroutines.delay

/** Função responsavel por capturar o código. */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun NumbersTwoSteps(viewModel: TwoStepsViewModel, showModalBottomSheet: MutableState<Boolean>,
                    navController: NavController, reason: String) {

    // Nullable: when no software keyboard controller is provided, the later controller?.hide()
    // calls do nothing and the code is still sent.
    val controller = LocalSoftwareKeyboardController.current
    // Read from stateUiValidation on each composition; the branch chosen below follows whatever
    // screenStatus this holds at that moment.
    val uiState : ValidationCodeUiState = viewModel.stateUiValidation.value
    val screenStatus = uiState.screenStatus

    // Any status other than the four listed falls to the empty else branch and draws nothing.
    when (screenStatus) {
        ScreenStatus.WAITING -> {
            // In this branch the error flag starts false, so the boxes use their normal colors and
            // the invalid-code row below stays hidden.
            val errorMessage = remember { mutableStateOf(false) }

            // The column stacks the prompt, the row of boxes and the optional error row, centered
            // horizontally.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "Insira o código recebido",
                        color = Color(0xFF4A4F55),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = metropolis
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                // Boxes are 60 dp wide with 8 dp gaps, so the row of boxes takes 4 × 60 + 3 × 8 =
                // 264 dp and is centered within the full width.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // One FocusRequester per box, remembered so the same requester stays attached
                    // to its box across recompositions; each box's callback calls the requester of
                    // the box after or before it.
                    val one = remember { FocusRequester() }
                    val two = remember { FocusRequester() }
                    val three = remember { FocusRequester() }
                    val four = remember { FocusRequester() }
                    // Each box's text lives in its own remembered state, starting empty; the send
                    // effect below reads all four.
                    val digit = remember { mutableStateOf("") }

                    // The filter keeps a change only if it is at most one character long and is
                    // not one of ",", ".", " " or "-"; an empty string passes, which is how a box
                    // is cleared. Focus moves on the raw input, not on what was stored: typing a
                    // second digit into a filled box gives "38", which is rejected, yet focus
                    // still goes to box two. Box one has no backward step, since there is no box
                    // before it.
                    OutlinedTextField(
                        value = digit.value,
                        onValueChange = {
                            if (it.length <= 1 && it != "," && it != "." && it != " " && it != "-")
                                digit.value = it
                            if (it.isNotEmpty()) two.requestFocus()
                        },
                        modifier = Modifier
                            .height(80.dp)
                            .width(60.dp)
                            .focusRequester(one),
                        textStyle = TextStyle(
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = metropolis,
                            textAlign = TextAlign.Center
                        ),
                        isError = errorMessage.value,
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = Color(0xFF4A4F55),
                            backgroundColor = Color(0xFFFAFAFA),
                            cursorColor = Color(0xFFD6D6D6),
                            errorCursorColor = Color(0xFFCC3C3E),
                            focusedIndicatorColor = Color(0xFF9C9DA0),
                            unfocusedIndicatorColor = Color(0xFFD6D6D6),
                            errorIndicatorColor = Color(0xFFCC3C3E),
                            errorLabelColor = Color(0xFFCC3C3E)
                        )
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    val digit2 = remember { mutableStateOf("") }

                    // After the filter, a non-empty input asks for box three, and then an empty
                    // stored value asks for box one. Deleting "5" gives "", stored as empty, so
                    // focus returns to box one. Typing "-" into an empty box is rejected but
                    // non-empty, so box three is requested first and box one right after it, since
                    // the stored value is still empty.
                    OutlinedTextField(
                        value = digit2.value,
                        onValueChange = {
                            if (it.length <= 1 && it != "," && it != "." && it != " " && it != "-")
                                digit2.value = it
                            if (it.isNotEmpty()) three.requestFocus()
                            if (digit2.value.isEmpty()) one.requestFocus()
                        },
                        modifier = Modifier
                            .height(80.dp)
                            .width(60.dp)
                            .focusRequester(two),
                        textStyle = TextStyle(
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = metropolis,
                            textAlign = TextAlign.Center
                        ),
                        isError = errorMessage.value,
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = Color(0xFF4A4F55),
                            backgroundColor = Color(0xFFFAFAFA),
                            cursorColor = Color(0xFFD6D6D6),
                            errorCursorColor = Color(0xFFCC3C3E),
                            focusedIndicatorColor = Color(0xFF9C9DA0),
                            unfocusedIndicatorColor = Color(0xFFD6D6D6),
                            errorIndicatorColor = Color(0xFFCC3C3E),
                            errorLabelColor = Color(0xFFCC3C3E)
                        )
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    // Box three's text, read by its own field and by the send effect.
                    val digit3 = remember { mutableStateOf("") }

                    // Same pattern as box two, one place further on: non-empty input asks for box
                    // four, and an empty stored value asks for box two.
                    OutlinedTextField(
                        value = digit3.value,
                        onValueChange = {
                            if (it.length <= 1 && it != "," && it != "." && it != " " && it != "-")
                                digit3.value = it
                            if (it.isNotEmpty()) four.requestFocus()
                            if (digit3.value.isEmpty()) two.requestFocus()
                        },
                        modifier = Modifier
                            .height(80.dp)
                            .width(60.dp)
                            .focusRequester(three),
                        textStyle = TextStyle(
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = metropolis,
                            textAlign = TextAlign.Center
                        ),
                        isError = errorMessage.value,
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = Color(0xFF4A4F55),
                            backgroundColor = Color(0xFFFAFAFA),
                            cursorColor = Color(0xFFD6D6D6),
                            errorCursorColor = Color(0xFFCC3C3E),
                            focusedIndicatorColor = Color(0xFF9C9DA0),
                            unfocusedIndicatorColor = Color(0xFFD6D6D6),
                            errorIndicatorColor = Color(0xFFCC3C3E),
                            errorLabelColor = Color(0xFFCC3C3E)
                        )
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    // Box four's text; the code is sent only once this and the other three are all
                    // non-empty.
                    val digit4 = remember { mutableStateOf("") }

                    // As the last box it has no forward move; it only steps back to box three when
                    // its stored value is empty, so filling it leaves focus here while the send
                    // effect runs.
                    OutlinedTextField(
                        value = digit4.value,
                        onValueChange = {
                            if (it.length <= 1 && it != "," && it != "." && it != " " && it != "-")
                                digit4.value = it
                            if (digit4.value.isEmpty()) three.requestFocus()
                        },
                        modifier = Modifier
                            .height(80.dp)
                            .width(60.dp)
                            .focusRequester(four),
                        textStyle = TextStyle(
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = metropolis,
                            textAlign = TextAlign.Center
                        ),
                        isError = errorMessage.value,
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = Color(0xFF4A4F55),
                            backgroundColor = Color(0xFFFAFAFA),
                            cursorColor = Color(0xFFD6D6D6),
                            errorCursorColor = Color(0xFFCC3C3E),
                            focusedIndicatorColor = Color(0xFF9C9DA0),
                            unfocusedIndicatorColor = Color(0xFFD6D6D6),
                            errorIndicatorColor = Color(0xFFCC3C3E),
                            errorLabelColor = Color(0xFFCC3C3E)
                        )
                    )

                    // Sending happens in an effect keyed on the four boxes, not in a box callback. Once all four
                    // boxes hold a character, the keyboard is hidden and the code is joined in box
                    // order. For example, boxes 7, 0, 4 and 2 send "7042".
                    LaunchedEffect(digit.value, digit2.value, digit3.value, digit4.value) {
                        if (digit.value != "" && digit2.value != "" && digit3.value != "" && digit4.value != ""){
                            controller?.hide()
                            // Because the effect is keyed on the four values, clearing a box and
                            // retyping it sends again: 7042, then clearing box four (no send, one
                            // box empty), then typing 2 again sends "7042" a second time.
                            viewModel.validateCode("${digit.value}${digit2.value}${digit3.value}${digit4.value}")
                        }
                    }
                }

                Spacer(modifier = Modifier.height(10.dp))

                // The message row exists only while the error flag is true; when it is false
                // nothing takes its place beyond the spacer above.
                if (errorMessage.value) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = "Código inválido, tente novamente.",
                            color = Color(0xFFCC3C3E),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = metropolis
                        )
                    }
                }
            }
        }
        // While loading, the boxes and their remembered digits leave the composition, so a later
        // return to WAITING or ERROR starts with four empty boxes.
        ScreenStatus.LOADING -> {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.width(36.dp),
                    color = Color(0xFF2477B2),
                    strokeWidth = 5.dp
                )
            }
        }
        // Success draws the same spinner as loading and adds the delayed close-and-navigate
        // effect.
        ScreenStatus.SUCCESS -> {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.width(36.dp),
                    color = Color(0xFF2477B2),
                    strokeWidth = 5.dp
                )
                // The constant null key starts the effect once when this branch enters the
                // composition and does not restart it on recomposition; if the status leaves
                // SUCCESS within the two seconds, the coroutine is cancelled and neither the sheet
                // close nor the navigation happens.
                LaunchedEffect(key1 = null) {
                    delay(2000)
                    // Closing the sheet comes before navigating, both in the same coroutine after
                    // the delay.
                    showModalBottomSheet.value = false
                    // The route is "delete/" followed by reason as passed in; reason "outro" gives
                    // "delete/outro".
                    navController.navigate("delete/${reason}")
                }
            }
        }
        // ERROR repeats the waiting layout with its own remembered state, so digits typed while
        // waiting are not carried over into these boxes.
        ScreenStatus.ERROR -> {
            // Here the flag starts true and nothing in this branch sets it back, so all four boxes
            // keep their error colors and the invalid-code row stays until the status changes.
            val errorMessage = remember { mutableStateOf(true) }
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = "Insira o código recebido",
                        color = Color(0xFF4A4F55),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = metropolis
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Fresh requesters for this branch's boxes, separate objects from the waiting
                    // branch's ones, wired in the same forward and backward chain.
                    val one = remember { FocusRequester() }
                    val two = remember { FocusRequester() }
                    val three = remember { FocusRequester() }
                    val four = remember { FocusRequester() }
                    val digit = remember { mutableStateOf("") }

                    // Same filter and forward step as box one in the waiting branch; only the
                    // error styling differs, driven by the flag above.
                    OutlinedTextField(
                        value = digit.value,
                        onValueChange = {
                            if (it.length <= 1 && it != "," && it != "." && it != " " && it != "-")
                                digit.value = it
                            if (it.isNotEmpty()) two.requestFocus()
                        },
                        modifier = Modifier
                            .height(80.dp)
                            .width(60.dp)
                            .focusRequester(one),
                        textStyle = TextStyle(
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = metropolis,
                            textAlign = TextAlign.Center
                        ),
                        isError = errorMessage.value,
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = Color(0xFF4A4F55),
                            backgroundColor = Color(0xFFFAFAFA),
                            cursorColor = Color(0xFFD6D6D6),
                            errorCursorColor = Color(0xFFCC3C3E),
                            focusedIndicatorColor = Color(0xFF9C9DA0),
                            unfocusedIndicatorColor = Color(0xFFD6D6D6),
                            errorIndicatorColor = Color(0xFFCC3C3E),
                            errorLabelColor = Color(0xFFCC3C3E)
                        )
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    val digit2 = remember { mutableStateOf("") }

                    // As in the waiting branch: non-empty input asks for box three, then an empty
                    // stored value asks for box one.
                    OutlinedTextField(
                        value = digit2.value,
                        onValueChange = {
                            if (it.length <= 1 && it != "," && it != "." && it != " " && it != "-")
                                digit2.value = it
                            if (it.isNotEmpty()) three.requestFocus()
                            if (digit2.value.isEmpty()) one.requestFocus()
                        },
                        modifier = Modifier
                            .height(80.dp)
                            .width(60.dp)
                            .focusRequester(two),
                        textStyle = TextStyle(
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = metropolis,
                            textAlign = TextAlign.Center
                        ),
                        isError = errorMessage.value,
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = Color(0xFF4A4F55),
                            backgroundColor = Color(0xFFFAFAFA),
                            cursorColor = Color(0xFFD6D6D6),
                            errorCursorColor = Color(0xFFCC3C3E),
                            focusedIndicatorColor = Color(0xFF9C9DA0),
                            unfocusedIndicatorColor = Color(0xFFD6D6D6),
                            errorIndicatorColor = Color(0xFFCC3C3E),
                            errorLabelColor = Color(0xFFCC3C3E)
                        )
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    val digit3 = remember { mutableStateOf("") }

                    // Non-empty input asks for box four, then an empty stored value asks for box
                    // two.
                    OutlinedTextField(
                        value = digit3.value,
                        onValueChange = {
                            if (it.length <= 1 && it != "," && it != "." && it != " " && it != "-")
                                digit3.value = it
                            if (it.isNotEmpty()) four.requestFocus()
                            if (digit3.value.isEmpty()) two.requestFocus()
                        },
                        modifier = Modifier
                            .height(80.dp)
                            .width(60.dp)
                            .focusRequester(three),
                        textStyle = TextStyle(
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = metropolis,
                            textAlign = TextAlign.Center
                        ),
                        isError = errorMessage.value,
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = Color(0xFF4A4F55),
                            backgroundColor = Color(0xFFFAFAFA),
                            cursorColor = Color(0xFFD6D6D6),
                            errorCursorColor = Color(0xFFCC3C3E),
                            focusedIndicatorColor = Color(0xFF9C9DA0),
                            unfocusedIndicatorColor = Color(0xFFD6D6D6),
                            errorIndicatorColor = Color(0xFFCC3C3E),
                            errorLabelColor = Color(0xFFCC3C3E)
                        )
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    val digit4 = remember { mutableStateOf("") }

                    // Last box again: no forward move, and a step back to box three when its
                    // stored value is empty.
                    OutlinedTextField(
                        value = digit4.value,
                        onValueChange = {
                            if (it.length <= 1 && it != "," && it != "." && it != " " && it != "-")
                                digit4.value = it
                            if (digit4.value.isEmpty()) three.requestFocus()
                        },
                        modifier = Modifier
                            .height(80.dp)
                            .width(60.dp)
                            .focusRequester(four),
                        textStyle = TextStyle(
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = metropolis,
                            textAlign = TextAlign.Center
                        ),
                        isError = errorMessage.value,
                        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = Color(0xFF4A4F55),
                            backgroundColor = Color(0xFFFAFAFA),
                            cursorColor = Color(0xFFD6D6D6),
                            errorCursorColor = Color(0xFFCC3C3E),
                            focusedIndicatorColor = Color(0xFF9C9DA0),
                            unfocusedIndicatorColor = Color(0xFFD6D6D6),
                            errorIndicatorColor = Color(0xFFCC3C3E),
                            errorLabelColor = Color(0xFFCC3C3E)
                        )
                    )

                    // A retry goes through the same path: once all four boxes are filled, the
                    // keyboard is hidden and the joined code goes to validateCode again, so boxes
                    // 1, 9, 0 and 5 send "1905".
                    LaunchedEffect(digit.value, digit2.value, digit3.value, digit4.value) {
                        if (digit.value != "" && digit2.value != "" && digit3.value != "" && digit4.value != ""){
                            controller?.hide()
                            viewModel.validateCode("${digit.value}${digit2.value}${digit3.value}${digit4.value}")
                        }
                    }
                }

                Spacer(modifier = Modifier.height(10.dp))

                // Because the flag is true for the whole ERROR branch, this row always shows while
                // this branch is on screen.
                if (errorMessage.value) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = "Código inválido, tente novamente.",
                            color = Color(0xFFCC3C3E),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = metropolis
                        )
                    }
                }
            }
        }
        else -> {}
    }
}

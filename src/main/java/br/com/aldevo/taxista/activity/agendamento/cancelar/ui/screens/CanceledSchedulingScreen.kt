/*
 * Renders a confirmation form for cancelling a scheduled ride: the user picks one of six reasons,
 * may type a free-text reason, and either confirms or backs out. The selected reason, the typed
 * text and the error flag live in local Compose state, while the request status comes from the
 * view model's canceledSchedulingRide holder. Confirming passes the chosen reason id, plus the
 * typed text for id 5 only, to cancelRideScheduling. The status that comes back sets the confirm
 * button's content and opens a bottom sheet on ERROR. Backing out is left to the close callback.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.agendamento.cancelar.ui.state.SchedulingCanceledState
import br.com.aldevo.taxista.activity.agendamento.cancelar.ui.viewmodel.CanceledRideSchedulingViewModel
import br.com.aldevo.taxista.ride.cancel.CancelReason
import br.com.aldevo.taxista.ui.theme.metropolis
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CanceledSchedulingScreen(close: () -> Unit, viewModel: CanceledRideSchedulingViewModel) {
    // Typed reason, kept with remember rather than rememberSaveable, so it survives recomposition
    // but not recreation of the activity, unlike errorReasonText below.
    var filledText by remember { mutableStateOf("") }
    // True only while the custom-reason field is shown and empty; it is recomputed during
    // composition below and checked by the confirm button before submitting.
    var errorReasonText by rememberSaveable { mutableStateOf(false) }

    // Status snapshot used both for the button content and as the key of the LaunchedEffect that
    // opens the error sheet.
    val canceledSchedulingState = viewModel.canceledSchedulingRide.value.canceledSchedulingState

    val context = LocalContext.current

    // Ids are not in display order: id 12 is listed before id 5, and id 5 is the only one whose
    // typed text is sent. The lazy delegate is local, so the list and its strings are rebuilt on
    // each recomposition rather than cached.
    val options by lazy {
        listOf(
            CancelReason(1, context.getString(R.string.cancel_reason_1)),
            CancelReason(2, context.getString(R.string.cancel_reason_2)),
            CancelReason(3, context.getString(R.string.cancel_reason_3)),
            CancelReason(4, context.getString(R.string.cancel_reason_4)),
            CancelReason(12, context.getString(R.string.cancel_reason_6)),
            CancelReason(5, context.getString(R.string.cancel_reason_5)),
        )
    }

    // Starts on the first option (id 1); because options is rebuilt each pass, the == checks below
    // keep the selection highlighted only if CancelReason compares by value.
    var selectedOption by remember { mutableStateOf(options[0]) }

    // verticalScroll lets the whole form scroll when it is taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF7F7F7))
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start
    ) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 5.dp, vertical = 10.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(modifier = Modifier.height(33.dp))

            Text(
                text = "QUER MESMO CANCELAR\nESSE AGENDAMENTO?",
                color = Color(0xFF4A4F55),
                fontSize = 20.sp,
                fontWeight = FontWeight.W600,
                fontFamily = metropolis,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = "Selecione um dos motivos:",
                color = Color(0xFF4A4F55),
                fontSize = 20.sp,
                fontWeight = FontWeight.W500,
                fontFamily = metropolis
            )

            Spacer(modifier = Modifier.height(28.dp))

            // Grey band holding the reason list and, when shown, the free-text field.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFF7F7F7))
            ) {

                Column(
                    modifier = Modifier.padding(
                        start = 10.dp,
                        top = 22.dp,
                        end = 28.dp,
                        bottom = 26.dp
                    ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Each reason becomes a 50 dp row; both the row's selectable and the
                    // RadioButton set selectedOption, so tapping the label or the circle selects
                    // it.
                    options.forEach { reason ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(50.dp)
                                .selectable(selected = (selectedOption == reason),
                                    onClick = {
                                        selectedOption = reason
                                    }
                                ),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {


                            RadioButton(
                                selected = (selectedOption == reason),
                                onClick = {
                                    selectedOption = reason
                                },
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = Color(0xFF77808C),
                                    unselectedColor = Color(0xFF77808C)
                                )
                            )

                            Text(
                                text = reason.reason,
                                color = Color(0xFF77808C),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                                fontFamily = metropolis
                            )
                        }
                    }
                }

                // The field is shown by matching the visible label text, while submission checks
                // id 5; both refer to the same option only as long as the string behind
                // cancel_reason_5 equals this literal.
                if (selectedOption.reason == "Meu motivo não está listado") {
                    OutlinedTextField(
                        value = filledText, onValueChange = {
                            if (it.length <= 500) {
                                // Accepted only when the new text is at most 500 characters; a
                                // longer edit is dropped whole, so pasting 520 characters into an
                                // empty field leaves it empty instead of truncating.
                                filledText = it
                            }
                        }, modifier = Modifier
                            .height(100.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 23.dp),
                        textStyle = TextStyle(textAlign = TextAlign.Start),
                        placeholder = {
                            Text(
                                "Informe o motivo...",
                                color = Color(0xFF4A4F55),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W500,
                                fontFamily = metropolis
                            )
                        },
                        isError = errorReasonText,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = Color(0xFF4A4F55),
                            backgroundColor = Color.White,
                            cursorColor = Color(0xFFD6D6D6),
                            focusedIndicatorColor = Color(0xFF9C9DA0),
                            unfocusedIndicatorColor = Color(0xFFD6D6D6),
                            errorIndicatorColor = Color(0xFFCC3C3E),
                            errorTrailingIconColor = Color(0xFFCC3C3E)
                        )
                    )
                    // Runs on every composition while the custom reason is selected: an empty
                    // field sets the flag, which outlines the field in red through isError and
                    // blocks submit; any non-empty text, even only spaces, clears it.
                    if (filledText.isEmpty()) {
                        errorReasonText = true
                    } else {
                        errorReasonText = false
                    }
                } else {
                    // Picking a listed reason clears the flag, so switching away from an empty
                    // custom field re-enables the confirm button.
                    errorReasonText = false
                }

                Spacer(modifier = Modifier.height(13.dp))
            }

            Spacer(modifier = Modifier.height(25.dp))

            Text(
                text = "Evite cancelar suas corridas. Cancelamentos em excesso podem bloquear sua conta.",
                modifier = Modifier.padding(horizontal = 22.dp),
                color = Color(0xFF4A4F55),
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                fontFamily = metropolis,
                lineHeight = 20.sp
            )

            Spacer(modifier = Modifier.height(70.dp))

            // Groups the confirm button, the back-out link and the bottom spacing, centred
            // horizontally.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // While errorReasonText is true the tap is ignored with no message; otherwise it
                // calls the view model with the selected id.
                Button(
                    onClick = {
                        if (!errorReasonText) {
                            // Example: id 12 sends (12, ""), while id 5 with text "late" sends (5,
                            // "late"); text typed under id 5 and then left by switching to another
                            // reason is not sent.
                            viewModel.cancelRideScheduling(
                                selectedOption.id,
                                if (selectedOption.id == 5) filledText else ""
                            )
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 23.dp),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color(0xFFCC2944)
                    ),
                ) {

                    // LOADING swaps the label for a 24 dp spinner; WAITING and ERROR show the same
                    // label, so after a failure the same button sends the request again.
                    when (canceledSchedulingState) {

                        SchedulingCanceledState.LOADING -> CircularProgressIndicator(
                            modifier = Modifier.width(24.dp),
                            color = Color.White,
                            strokeWidth = 3.dp
                        )

                        SchedulingCanceledState.WAITING -> Text(
                            text = "CANCELAR MESMO ASSIM",
                            modifier = Modifier.padding(vertical = 15.dp),
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W600,
                            fontFamily = metropolis
                        )

                        SchedulingCanceledState.ERROR -> Text(
                            text = "CANCELAR MESMO ASSIM",
                            modifier = Modifier.padding(vertical = 15.dp),
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W600,
                            fontFamily = metropolis
                        )

                        else -> {}
                    }
                }

                Spacer(modifier = Modifier.height(30.dp))

                // Backing out only calls close and does not touch the view model.
                Text(
                    "Não quero cancelar", modifier = Modifier.clickable { close() },
                    color = Color(0xFF4A4F55),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    fontFamily = metropolis,
                    textDecoration = TextDecoration.Underline
                )

                Spacer(modifier = Modifier.height(36.dp))
            }
        }

        // skipPartiallyExpanded = false lets the sheet rest half-expanded as well as fully
        // expanded.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = false
        )

        // Scope tied to this composition, needed to run the suspending hide() from the button's
        // click handler.
        val scope = rememberCoroutineScope()

        // Controls whether ModalBottomSheet is in the composition at all; it is set by the effect
        // below and cleared on dismiss or after the hide animation.
        var showBottomSheet by remember { mutableStateOf(false) }

        // This is recomputed whenever the state changes, so a new ERROR brings the sheet back
        // even after a dismiss set the flag to false. The when has no else, so it covers every
        // state.
        LaunchedEffect(canceledSchedulingState) {
            showBottomSheet = when (canceledSchedulingState) {
                SchedulingCanceledState.ERROR -> true
                SchedulingCanceledState.LOADING -> false
                SchedulingCanceledState.WAITING -> false
            }
        }

        if (showBottomSheet) {

            // Swiping down or tapping outside calls onDismissRequest, which removes the sheet by
            // clearing the flag.
            ModalBottomSheet(
                onDismissRequest = {
                    showBottomSheet = false
                },
                sheetState = sheetState
            ) {
                // Sheet content
                Button(onClick = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion {
                        // invokeOnCompletion also runs when hide() is cancelled, so the flag is
                        // cleared only if the sheet actually ended hidden; removing it only after
                        // the animation keeps the hide from being cut off.
                        if (!sheetState.isVisible) {
                            showBottomSheet = false
                        }
                    }
                }) {
                }
            }
        }
    }
}

/*
 * Renders the ride scheduling screen by switching on the view model's screen state: a spinner
 * while loading, an error panel with a retry link, a scrolling list of scheduling cards, or an
 * empty-list message. The view model supplies both the list and the state, and the screen calls
 * its getRideSchedulingData to retry or to reload in "asc" or "desc" order. Two remembered values,
 * the menu's open flag and the visible filter label, are declared once above the switch, so the
 * list and empty layouts share them. The four states come from the enum in the state package.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Text
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.composable.SchedulingCardItem
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.state.SchedulingUiStateScreen
import br.com.aldevo.taxista.activity.agendamento.visualizar.ui.viewmodel.SchedulingViewModel
import br.com.aldevo.taxista.ui.theme.metropolis

/**
 * Takes the whole view model rather than plain values, so each branch can read its state and also
 * trigger reloads through it; this composable never starts the first load itself and only asks for
 * retries and re-sorts.
 */
@Composable
fun SchedulingScreen(
    viewModel: SchedulingViewModel
) {

    // Both values are read at the top of each composition; the list may be null, and then the list
    // branch draws only the filter row.
    val rideSchedulingData = viewModel.schedulingData.value
    val schedulingUiState = viewModel.schedulingState.value
    // Held with remember, so the flag survives recomposition but goes back to closed when the
    // composable leaves composition or the activity is recreated.
    val isExpanded: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Label shown in the filter row. It starts as the "asc" option's text and changes only when a
    // dropdown item is picked, never from the view model; because it lives above the switch, it
    // keeps its value when the state moves between WAITING and EMPTY.
    val currentFilter: MutableState<String> =
        remember { mutableStateOf("Próximos agendamentos") }

    // Exactly one state's layout is drawn at a time, and a new uiStateScreen value swaps the whole
    // layout.
    when (schedulingUiState.uiStateScreen) {
        SchedulingUiStateScreen.LOADING -> {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFF7F7F7)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .width(36.dp),
                    color = Color(0xFF2477B2),
                    strokeWidth = 5.dp
                )
            }
        }

        SchedulingUiStateScreen.ERROR -> {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFF7F7F7)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // Error panel: a full-size white card with 10dp rounded corners on the grey
                // background, stacking an icon, a title, a message and a retry link from the top.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(
                            RoundedCornerShape(10.dp)
                        )
                        .background(Color.White),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // The icon below sits in a 100dp box, and its 22dp top padding is taken from
                    // inside that box, so the drawing gets 78dp of height below this 50dp gap.
                    Spacer(modifier = Modifier.height(50.dp))

                    //imagem
                    Image(
                        painter = painterResource(id = R.drawable.ic_alert_icon_error_state),
                        contentDescription = "Image buttom close screen",
                        modifier = Modifier
                            .size(100.dp)
                            .padding(top = 22.dp)
                    )

                    Spacer(modifier = Modifier.height(32.dp))

                    //titulo
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                        text = "Algo deu errado!",
                        color = Color(0xFFCC2944),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W600,
                        fontFamily = metropolis,
                        textAlign = TextAlign.Center
                    )

                    Spacer(modifier = Modifier.height(20.dp))

                    //subtitulo
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 16.dp),
                        text = "Não foi possível carregar as informações.",
                        color = Color(0xFF37474F),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        fontFamily = metropolis,
                        textAlign = TextAlign.Center
                    )

                    Spacer(modifier = Modifier.height(30.dp))

                    // Tapping this underlined text is the screen's own way out of the error state;
                    // it asks the view model to load again.
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .clickable {
                                // Called with no sort argument, unlike the dropdown items that
                                // pass "asc" or "desc"; currentFilter keeps whatever label it
                                // already had.
                                viewModel.getRideSchedulingData()
                            },
                        text = "Tentar novamente",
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


        // List state: a filter row, an anchored dropdown and one card per item, all inside a
        // single vertically scrolling Column.
        SchedulingUiStateScreen.WAITING -> {
            // verticalScroll makes the whole column scroll as one piece, so every card is
            // composed, not only the ones on screen.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFF7F7F7))
                    .verticalScroll(
                        rememberScrollState()
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Padding arguments run start, top, end, bottom: no start inset, 19dp above, 15dp
                // from the right edge and 17dp below; Arrangement.End pushes the label and arrow
                // to the right.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(0.dp, 19.dp, 15.dp, 17.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // The label and the arrow both toggle the same flag, so either one opens the
                    // menu and a second tap closes it.
                    Text(
                        modifier = Modifier
                            .clickable {
                                isExpanded.value = !isExpanded.value
                            },
                        text = currentFilter.value,
                        color = Color(0xFF77818C),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = metropolis

                    )
                    Spacer(modifier = Modifier.width(2.dp))
                    Image(
                        painter = painterResource(
                            id = R.drawable.ic_arrow_prox_agendamentos
                        ),
                        contentDescription = "arrow down",
                        modifier = Modifier
                            .size(14.dp)
                            .clickable {
                                isExpanded.value = !isExpanded.value
                            }
                    )
                }

                // The Box fills the width but wraps its content at TopEnd, so the DropdownMenu is
                // anchored at the right edge under the filter row instead of at the left.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentSize(Alignment.TopEnd)
                ) {
                    // Dismissing by tapping outside or pressing back sets the flag to false
                    // instead of toggling it, so a dismissal can never reopen the menu.
                    DropdownMenu(
                        expanded = isExpanded.value, onDismissRequest = { isExpanded.value = false },
                        modifier = Modifier.background(Color.White)
                    ) {
                        // Picking an item reloads with "asc", updates the label, then flips the
                        // flag. The item can only be clicked while the menu is open, so the flip
                        // always closes it. Picking the option that is already active still
                        // triggers a reload.
                        DropdownMenuItem(
                            onClick = {
                                viewModel.getRideSchedulingData("asc")
                                currentFilter.value = "Próximos agendamentos"
                                isExpanded.value = !isExpanded.value
                            },
                            text = {
                                Text(
                                    text = "Próximos agendamentos",
                                    color = Color(0xFF77818C),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = metropolis

                                )
                            }
                        )
                        // Same steps as the first item, with "desc" and the "Agendamentos futuros"
                        // label; these handlers are the only link between each label and its sort
                        // argument.
                        DropdownMenuItem(
                            onClick = {
                                viewModel.getRideSchedulingData("desc")
                                currentFilter.value = "Agendamentos futuros"
                                isExpanded.value = !isExpanded.value
                            },
                            text = {
                                Text(
                                    text = "Agendamentos futuros",
                                    color = Color(0xFF77818C),
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = metropolis
                                )
                            }
                        )
                    }
                }

                // A null list draws no cards and leaves only the filter row; each card receives
                // the same view model instance.
                rideSchedulingData?.forEach { data ->
                    SchedulingCardItem(dataInfo = data, viewModel)
                    // The 5dp gap follows every card, the last one included.
                    Spacer(modifier = Modifier.height(5.dp))
                }
            }
        }

        // Empty state repeats the list branch's filter row and dropdown, so the user can switch
        // order and reload even when nothing was found; an illustration and a message follow
        // below.
        SchedulingUiStateScreen.EMPTY -> {
            // Same paddings and right alignment as the list branch's filter row, with the grey
            // background applied on the row itself.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(Color(0xFFF7F7F7))
                    .padding(0.dp, 19.dp, 15.dp, 17.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    modifier = Modifier
                        .clickable {
                            isExpanded.value = !isExpanded.value
                        },
                    text = currentFilter.value, color = Color(0xFF77818C),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = metropolis
                )
                Spacer(modifier = Modifier.width(2.dp))
                Image(
                    painter = painterResource(
                        id = R.drawable.ic_arrow_prox_agendamentos
                    ),
                    contentDescription = "arrow down",

                    modifier = Modifier
                        .size(14.dp)
                        .clickable {
                            isExpanded.value = !isExpanded.value
                        }
                )
            }

            // Anchors the menu at the top end, as in the list branch. The open flag is the same
            // remembered value, so a menu left open stays open if the state switches between EMPTY
            // and WAITING.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentSize(Alignment.TopEnd)
            ) {
                DropdownMenu(
                    expanded = isExpanded.value,
                    onDismissRequest = { isExpanded.value = false },
                    modifier = Modifier.background(Color.White)
                ) {
                    DropdownMenuItem(
                        onClick = {
                            viewModel.getRideSchedulingData("asc")
                            currentFilter.value = "Próximos agendamentos"
                            isExpanded.value = !isExpanded.value
                        },
                        text = {
                            Text(
                                text = "Próximos agendamentos", color = Color(
                                    0xFF77818C
                                ),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = metropolis

                            )
                        }
                    )
                    DropdownMenuItem(
                        onClick = {
                            viewModel.getRideSchedulingData("desc")
                            currentFilter.value = "Agendamentos futuros"
                            isExpanded.value = !isExpanded.value
                        },
                        text = {
                            Text(
                                text = "Agendamentos futuros", color = Color(
                                    0xFF77818C
                                ),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                                fontFamily = metropolis

                            )
                        }
                    )
                }
            }
            // Holds the illustration and message, centred horizontally and starting 50dp below its
            // top.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFFF7F7F7)),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                Spacer(modifier = Modifier.height(50.dp))
                //imagem lista vazia
                Image(
                    painter = painterResource(R.drawable.ic_ride_scheduling_empty),
                    contentDescription = "id ride scheduling empty",
                    modifier = Modifier.size(84.dp)
                )
                // The message colour 0xB2979797 is ARGB: its alpha byte 0xB2 (178 of 255) draws
                // the grey at about 70% opacity.
                Spacer(modifier = Modifier.height(25.dp))
                //texto lista vazia
                Text(
                    modifier = Modifier
                        .padding(horizontal = 30.dp),
                    text = "Você não possui corridas agendadas para essa semana.",
                    color = Color(0xB2979797),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W500,
                    fontFamily = metropolis,
                    textAlign = TextAlign.Center
                )
            }
        }

        else -> {}
    }
}

/**
 * Renders the screen with a freshly built view model, so the preview shows whichever state that
 * view model starts in.
 */
@Preview
@Composable
fun SchedulingScreenPreview() {
    SchedulingScreen(viewModel = SchedulingViewModel())
}

/**
 * This and the next three values each wrap a filter label in a Text at 12sp and W500, unlike the
 * dropdown items above, which use 14sp and SemiBold; together they repeat both labels twice.
 */
internal val lambda_1: @Composable () -> Unit = { Text(text = "Próximos agendamentos", color = Color(0xFF77818C), fontSize = 12.sp, fontWeight = FontWeight.W500, fontFamily = metropolis) }

internal val lambda_2: @Composable () -> Unit = { Text(text = "Agendamentos futuros", color = Color(0xFF77818C), fontSize = 12.sp, fontWeight = FontWeight.W500, fontFamily = metropolis) }

internal val lambda_3: @Composable () -> Unit = { Text(text = "Próximos agendamentos", color = Color(0xFF77818C), fontSize = 12.sp, fontWeight = FontWeight.W500, fontFamily = metropolis) }

internal val lambda_4: @Composable () -> Unit = { Text(text = "Agendamentos futuros", color = Color(0xFF77818C), fontSize = 12.sp, fontWeight = FontWeight.W500, fontFamily = metropolis) }

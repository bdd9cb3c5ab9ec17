/*
 * Shows a full-height modal bottom sheet where the user enters the SMS code sent to their phone
 * number. The caller owns the showModalBottomSheet flag: the sheet exists only while it is true,
 * and both a dismiss gesture and the close icon set it to false. While shown, the sheet stacks a
 * close row, an illustration, a title, a message built by getTextInfoNumber from
 * viewModel.updateDataTaxi, then NumbersTwoSteps and FooterBottomSheetScreen. Both of those share
 * the same view model, and viewModel.getCodeTwoSteps is requested once each time the sheet
 * appears.
 */
package br.com.aldevo.taxista.activity.deletion.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.deletion.ui.composable.FooterBottomSheetScreen
import br.com.aldevo.taxista.activity.deletion.ui.composable.NumbersTwoSteps
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.TwoStepsViewModel
import br.com.aldevo.taxista.ui.theme.metropolis

import kotlinx.coroutines.launch

/**
 * Renders the sheet only while showModalBottomSheet is true; viewModel, navController and reason
 * are passed on to the code-entry composable.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalBottomSheetTwoSteps(
    showModalBottomSheet: MutableState<Boolean>,
    viewModel: TwoStepsViewModel,
    navController: NavController,
    reason: String
) {
    // This scope is used only to run the close icon's state changes.
    val coroutineScope = rememberCoroutineScope()
    var skipPartially by remember { mutableStateOf(false) }
    val configuration = LocalConfiguration.current

    // When the flag turns false, this branch leaves composition, which discards the remembered
    // sheet state and the LaunchedEffect. Setting it true again creates them fresh, so a new code
    // is requested.
    if (showModalBottomSheet.value) {
        val screenHeight = configuration.screenHeightDp
        val density = LocalDensity.current
        // skipPartiallyExpanded = true makes the sheet open straight to its expanded state rather
        // than stopping half way.
        val sheetState = remember { SheetState(skipPartiallyExpanded = true, density = density) }
        // Equal min and max pin the height to the screen height minus 50 dp. For example, an 800
        // dp screen gives a 750 dp sheet, leaving a strip of the screen behind it visible.
        val modifier = Modifier.heightIn(
            min = (screenHeight - 50).dp,
            max = (screenHeight - 50).dp
        )
        ModalBottomSheet(
            onDismissRequest = { showModalBottomSheet.value = false },
            modifier = modifier,
            sheetState = sheetState,
            containerColor = Color.White,
            content = {
                Column(
                    Modifier
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment =  Alignment.Start
                ) {
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(end = 8.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_close_bs),
                            contentDescription = "icon close bottomSheet",
                            modifier = Modifier
                                .clickable(onClick = {
                                    coroutineScope.launch {
                                        // Clearing the flag here has the same effect as
                                        // onDismissRequest, removing the sheet on the next
                                        // recomposition.
                                        showModalBottomSheet.value = false
                                        skipPartially = !skipPartially
                                    }
                                })
                                .size(24.dp)
                        )
                    }
                    Column(
                        Modifier
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The top padding is applied inside the 124 dp size, so it shrinks the
                        // drawn image rather than adding space above it.
                        Image(
                            painter = painterResource(id = R.drawable.ic_two_steps_bs),
                            contentDescription = "Image buttom close screen",
                            modifier = Modifier
                                .size(124.dp)
                                .padding(top = 22.dp)
                        )
                    }
                    Spacer(Modifier.height(18.dp))
                    Text(
                        text = "VALIDAÇÃO DO NÚMERO DE CELULAR",
                        modifier = Modifier.padding(horizontal = 20.dp),
                        color = Color(0xFF4A4F55),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = metropolis,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(35.dp))
                    // INFO NUMBER
                    Text(
                        text = getTextInfoNumber(viewModel.updateDataTaxi.value!!),
                        modifier = Modifier.padding(horizontal = 24.dp),
                        color = Color(0xFF4A4F55),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = metropolis
                    )
                    Spacer(Modifier.height(50.dp))
                    // VALIDATION NUMBER PHONE
                    NumbersTwoSteps(viewModel, showModalBottomSheet, navController, reason)
                    // The footer receives the same view model instance as the code entry above, so
                    // both read and change the same state.
                    FooterBottomSheetScreen(viewModel)
                    // The Unit key makes this run once when the sheet content enters composition,
                    // not on every recomposition. Each reopening of the sheet starts it again.
                    LaunchedEffect(Unit) {
                        viewModel.getCodeTwoSteps()
                    }
                }
            }
        )
    }
}

/**
 * Returns the instruction message as one paragraph with a 20 sp line height, with the phone number
 * drawn in bold.
 */
private fun getTextInfoNumber(number: String): AnnotatedString {
    // The number is inserted exactly as given, so any formatting must already be present in the
    // caller's string.
    val message = "Foi enviado um código de 4 dígitos via SMS para o número $number.\nPor segurança, digite-o abaixo:"
    return buildAnnotatedString {
        withStyle(
            style = ParagraphStyle(lineHeight = 20.sp)) {
            append(message)
            // Bold the phone number, which follows the fixed prefix of the message
            addStyle(SpanStyle(color = Color(0xFF4A4F55), fontWeight = FontWeight.Bold), 57, number.length + 57)
        }
    }
}

/*
 * Renders the account-deletion reason form: four fixed reasons as radio rows, a free-text field
 * shown only for "Outro motivo", and a continue button. The selected option, typed text and error
 * flag are local Compose state that the rows, text field and button all read and write. Pressing
 * the button checks the input. If it passes, the button sets showModalBottomSheet, and
 * ModalBottomSheetTwoSteps gets that flag, the view model, the nav controller and the resolved
 * reason. The two internal lambdas hold ready-made text content: a placeholder line and a button
 * label.
 */
package br.com.aldevo.taxista.activity.deletion.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.compose.foundation.layout.RowScope

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.TwoStepsViewModel
import br.com.aldevo.taxista.ui.theme.metropolis

@Composable
fun ReasonScreen(viewModel: TwoStepsViewModel, navController: NavController) {
    // Saved with rememberSaveable so the sheet's open state survives recreation. The MutableState
    // object itself, not its value, goes to ModalBottomSheetTwoSteps, so the sheet reads the same
    // flag the button sets.
    val showModalBottomSheet = rememberSaveable { mutableStateOf(false) }
    // Held with plain remember, so unlike the two flags the typed text is not restored after
    // recreation.
    val optionText = remember {
        mutableStateOf("")
    }
    // Becomes true only when the button is pressed with "Outro motivo" selected and no text.
    // Clicking any option or passing the check sets it false again; typing into the field does not
    // reset it.
    val errorReasonText = rememberSaveable { mutableStateOf(false) }
    // The last entry is also matched as the literal "Outro motivo" in three places below, so
    // changing its wording means changing those comparisons too.
    val listOption = listOf(
        "Utilizar o Vá de Táxi e agora vou usar outro aplicativo.",
        "Não tenho trabalhado com táxi ultimamente.",
        "Estou insatisfeito com o serviço do aplicativo",
        "Outro motivo",
    )

    // The MutableState is destructured into its current value and its setter. Selection starts at
    // the first reason and, being plain remember, returns to it after recreation.
    val (selectedOption, onOptionSelected) = remember{ mutableStateOf(listOption[0]) }


    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFECECEC)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp, vertical = 15.dp)
                .clip(RoundedCornerShape(size = 10.dp))
                .background(color = Color.White)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_user_deletion_terms),
                contentDescription = "Image buttom close screen",
                modifier = Modifier
                    .size(100.dp)
                    .padding(top = 22.dp)
            )
            Spacer(modifier = Modifier.height(18.dp))
            Text(
                text = "JÁ VAI MESMO? POR QUÊ?",
                color = Color(0xFF4A4F55),
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = metropolis
            )
            Spacer(modifier = Modifier.height(25.dp))
            Text(
                modifier = Modifier
                    .padding(horizontal = 28.dp),
                text = "Para melhorarmos nossos serviços, queremos saber de você, o motivo que te levou a excluir sua conta. Conta para gente?",
                color = Color(0xFF4A4F55),
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = metropolis,
                textAlign = TextAlign.Start,
                lineHeight = 20.sp
            )
            Spacer(modifier = Modifier.height(15.dp))
            Column(
                modifier = Modifier
                    .padding(start = 28.dp, top = 35.dp, end = 28.dp, bottom = 43.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // The row and its RadioButton run the same click action: select the option and
                // clear the error. Because of the row-level selectable, a tap anywhere in the 50dp
                // row selects it.
                listOption.forEach { option ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .height(50.dp)
                            .selectable(
                                selected = (option == selectedOption),
                                onClick = { onOptionSelected(option); errorReasonText.value = false }
                            ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(
                            selected = (option == selectedOption),
                            onClick = {
                                onOptionSelected(option)
                                errorReasonText.value = false
                            },
                            colors = RadioButtonDefaults.colors(
                                Color(0xFF77808C),
                                Color(0xFF77808C)
                            )
                        )
                        Text(
                            text = option,
                            color = Color(0xFF77808C),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = metropolis
                        )
                    }
                }
                Spacer(modifier = Modifier.height(15.dp))
                // The field exists only while "Outro motivo" is selected. optionText keeps its
                // value when another option is picked, so switching back shows the earlier text
                // again.
                if (selectedOption == "Outro motivo") {
                    // isError is bound to errorReasonText, so after a failed press the field uses
                    // errorIndicatorColor.
                    OutlinedTextField(
                        value = optionText.value,
                        onValueChange = {
                            if (it.length <= 500) optionText.value = it
                        },
                        modifier = Modifier
                            .height(100.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        textStyle = TextStyle(
                            textAlign = TextAlign.Start,
                        ),
                        placeholder = {
                            Text(text = "Digite aqui o motivo")
                        },
                        isError = errorReasonText.value,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = Color(0xFF4A4F55),
                            backgroundColor = Color(0xFFFAFAFA),
                            cursorColor = Color(0xFFD6D6D6),
                            focusedIndicatorColor = Color(0xFF9C9DA0),
                            unfocusedIndicatorColor = Color(0xFFD6D6D6),
                            errorIndicatorColor = Color(0xFFCC3C3E),
                            errorTrailingIconColor = Color(0xFFCC3C3E),
                        )
                    )
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This button only checks the input and opens the sheet. What happens after that
                // is handled by ModalBottomSheetTwoSteps.
                Button(
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color(0xFF2477B2)
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 23.dp,
                            top = 28.dp,
                            end = 23.dp,
                            bottom = 26.dp
                        ),
                    shape = RoundedCornerShape(size = 10.dp),
                    onClick = {
                        if(selectedOption == "Outro motivo" && optionText.value.isEmpty()){
                            // Only an empty string fails this check. A reason made only of spaces
                            // counts as non-empty and opens the sheet.
                            errorReasonText.value = true
                        } else {
                            errorReasonText.value = false
                            // The sheet's visibility is now driven by this shared flag.
                            showModalBottomSheet.value = true
                        }
                    }
                ) {
                    Text(text = "CONTINUAR")
                }
            }
            // reason is worked out on each recomposition. With the second option selected it is
            // "Não tenho trabalhado com táxi ultimamente."; with "Outro motivo" selected and
            // "mudei de cidade" typed, it is the typed text. The sheet therefore always gets the
            // current choice.
            ModalBottomSheetTwoSteps(
                showModalBottomSheet = showModalBottomSheet,
                viewModel,
                navController,
                reason = if(selectedOption == "Outro motivo") optionText.value else selectedOption
            )
        }
    }
}

/**
 * A composable lambda with no receiver that draws a thin "Digite aqui o seu motivo" line in the
 * screen's text color. Its shape fits slots that take a plain composable, such as a text field
 * placeholder.
 */
internal val reasonScreenLambda1 =
@Composable
{
    Text(
        text = "Digite aqui o seu motivo",
        color = Color(0xFF4A4F55),
        fontSize = 16.sp,
        fontWeight = FontWeight.Thin,
        fontFamily = metropolis,
    )
}

/**
 * The RowScope receiver matches the content slot of a material Button. The vertical padding adds
 * 10dp above and below the white "PRÓXIMO" label inside the button.
 */
internal val reasonScreenLambda2: @Composable RowScope.() -> Unit =
@Composable
{
    Text(
        text = "PRÓXIMO",
        modifier = Modifier.padding(vertical = 10.dp),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = metropolis,
    )
}

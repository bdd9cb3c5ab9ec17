package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTip
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.InitialQuoteEvents
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.taxista.ui.theme.brandSecundaryDefault
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import br.com.aldevo.taxista.ui.theme.textInnactiveDefault
import br.com.aldevo.taxista.ui.theme.textWeakDefault

@Composable
fun InsuranceDriverData(model: InitialQuoteViewModel?) {
    InsuranceTip(
        horizontal = 21.dp,
        text = "É possível definir até 3 condutores no total."
    )

    VerticalSpacer(26.dp)

    Text(
        text = "Dados do condutor principal:",
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
        color = textWeakDefault,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600
    )

    VerticalSpacer(26.dp)

    // If model is null, this throws, so the code below uses model without safe calls.
    val cpf = model?.formState!!.cpfMain

    var cpfFocused by remember { mutableStateOf(false) }

    InsuranceTextField(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp)
            .onFocusChanged {
                // Focus drives the title, which shows the prompt only when the field is empty and
                // unfocused.
                cpfFocused = it.isFocused
            },
        title = if (cpf.isEmpty() && !cpfFocused) "Informe o CPF" else "CPF",
        value = cpf,
        maskValue = cpf,
        onValueChange = { text: String ->
            if (cpf.length <= 11) {
                model.onChangeMainConductorCpf(text)
                model.emmitNavigationEvent(InitialQuoteEvents.FirstCPFChanged(text))
            }
        },
        keyboardType = KeyboardType.Number,
        hasError = model.uiState.value.mainConductorCPFError || model.formState.cpfMainError != null,
        enabled = model.uiState.value.mainConductorEditable,
        // Shows the digits as a CPF: 000.000.000-00
        visualTransformation = VisualTransformation { text ->
            val masked = buildString {
                // A separator is written only when the digit after it exists. So "1234" shows as
                // "123.4" and never ends with a dangling dot or dash.
                text.text.forEachIndexed { index, char ->
                    when (index) {
                        3, 6 -> append('.')
                        9 -> append('-')
                    }
                    append(char)
                }
            }
            val offsetMapping = object : OffsetMapping {
                // Each separator is inserted before raw index 3, 6 and 9, so a cursor after those
                // digits shifts by one per separator passed. For example, raw offset 4 maps to 5
                // and raw offset 11 maps to 14 in "123.456.789-01".
                override fun originalToTransformed(offset: Int): Int {
                    var transformed = offset
                    if (offset > 3) transformed++
                    if (offset > 6) transformed++
                    if (offset > 9) transformed++
                    return transformed
                }

                // Separators sit at transformed positions 3, 7 and 11, so each position past one
                // maps back one less. For example, offset 8 maps to raw 6. The clamp keeps the
                // result within the typed digits while the input is still partial.
                override fun transformedToOriginal(offset: Int): Int {
                    var original = offset
                    if (offset > 3) original--
                    if (offset > 7) original--
                    if (offset > 11) original--
                    return original.coerceIn(0, text.text.length)
                }
            }
            TransformedText(AnnotatedString(masked), offsetMapping)
        },
    )

    // Only the uiState flag shows this message. The field's error outline also reacts to
    // formState.cpfMainError.
    if (model.uiState.value.mainConductorCPFError) {
        VerticalSpacer(6.dp)
        Text(
            text = "Dados Inválidos",
            modifier = Modifier.padding(horizontal = 35.dp),
            color = Color(0xFFB3261E),
            fontSize = 12.sp,
            fontWeight = FontWeight.W400
        )
    }

    // The name field appears only after a CPF is entered and while it has no uiState error.
    if (model.formState.cpfMain.isNotEmpty() && !model.uiState.value.mainConductorCPFError) {
        VerticalSpacer(26.dp)

        val name = model.formState.nameMain
        var nameFocused by remember { mutableStateOf(false) }

        InsuranceTextField(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp)
                .onFocusChanged {
                    nameFocused = it.isFocused
                },
            title = if (name.isEmpty() && !nameFocused) "Nome Completo" else "Nome",
            value = name,
            maskValue = name,
            onValueChange = { text: String ->
                model.onChangeMainConductorName(text)
                model.emmitNavigationEvent(InitialQuoteEvents.FirstNameChanged(text))
            },
            hasError = model.uiState.value.mainConductorNameError || model.formState.nameFirstError != null,
            enabled = model.uiState.value.mainConductorEditable
        )

        if (model.uiState.value.mainConductorNameError) {
            VerticalSpacer(6.dp)
            // Display an error message if the name is invalid
            Text(
                text = "Dados Inválidos",
                modifier = Modifier.padding(horizontal = 35.dp),
                color = Color(0xFFB3261E),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400
            )
        }
    }

    VerticalSpacer(14.dp)

    // This state is remembered without a key, so it takes notTheMainDriver once. Later uiState
    // changes do not reset the checkbox.
    var iAmTheConductorState by remember { mutableStateOf(model?.uiState?.value?.notTheMainDriver ?: false) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 8.dp
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The checkbox and the label toggle the same state and emit the same event, so both
        // handlers must change together.
        Checkbox(
            checked = iAmTheConductorState,
            onCheckedChange = {
                iAmTheConductorState = !iAmTheConductorState
                model?.emmitNavigationEvent(InitialQuoteEvents.ChangeMainConductor)
            },
            colors = CheckboxDefaults.colors(
                checkedColor = brandSecundaryDefault,
                uncheckedColor = Color(0xFF49454F),
            )
        )

        // The label is clickable with no ripple, so tapping the text behaves like tapping the
        // checkbox.
        Text(
            text = "Eu não sou o condutor principal.",
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        iAmTheConductorState = !iAmTheConductorState
                        model?.emmitNavigationEvent(InitialQuoteEvents.ChangeMainConductor)
                    }
                ),
            color = textInnactiveDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            overflow = TextOverflow.Ellipsis,
        )
    }

    VerticalSpacer(14.dp)
}

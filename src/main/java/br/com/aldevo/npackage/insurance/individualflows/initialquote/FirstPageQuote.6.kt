package br.com.aldevo.npackage.insurance.individualflows.initialquote

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.ConductorType
import br.com.aldevo.npackage.insurance.individualflows.initialquote.state.InitialQuoteEvents
import br.com.aldevo.npackage.insurance.individualflows.initialquote.viewmodel.InitialQuoteViewModel
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ui.theme.components.HorizontalSpacer
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer
import br.com.aldevo.taxista.ui.theme.textWeakDefault

// Second driver section: its CPF and name fields, the remove button
// and the validation messages.
@Composable
fun InsuranceSecondDriverData(
    initialQuoteViewModel: InitialQuoteViewModel?,
    insuranceManagerViewModel: InsuranceManagerViewModel?,
) {
    // A null view model, or addSecondDriver not true, renders nothing, not even the bottom spacer.
    if (initialQuoteViewModel != null && initialQuoteViewModel.uiState?.value?.addSecondDriver == true) {
        // Runs on every recomposition of this section.
        Log.e(
            "ListTax",
            initialQuoteViewModel.uiState.value.addSecondDriver.toString()
        )
        androidx.compose.material.Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            text = "Dados do condutor 2:",
            color = textWeakDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600
        )
        VerticalSpacer(height = 26.dp)
        // Assigning in onValueChanged changes only this local copy. The text shown is read again
        // from formState on the next recomposition.
        var secondCPF = initialQuoteViewModel.formState.secondCPF
        // Declared inside the if, so focus state is lost when the section is hidden and shown
        // again.
        val secondCPFIsFocused: MutableState<Boolean> = remember { mutableStateOf(false) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                InsuranceTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged {
                            secondCPFIsFocused.value = it.isFocused
                        },
                    hint = if (secondCPF.isEmpty() && !secondCPFIsFocused.value)
                        "Informe o CPF"
                    else "CPF",
                    contentDescription = "Informe o CPF",
                    text = secondCPF,
                    onValueChanged = {
                        if (secondCPF.length <= 11) {
                            secondCPF = it
                            initialQuoteViewModel.onChangeSecundaryCPF(it)
                        }
                        initialQuoteViewModel.emmitNavigationEvent(
                            InitialQuoteEvents.SecondCPFChanged(it)
                        )

                    },
                    keyboardType = KeyboardType.Number,
                    isError = initialQuoteViewModel.uiState.value.secondConductorCPFError
                            || initialQuoteViewModel.formState.secondCPFError != null,
                    enabled = initialQuoteViewModel.uiState.value.secondConductorEditable,
                    visualTransformation = VisualTransformation { input ->
                        // Shows the digits as a CPF: 000.000.000-00
                        val formatted = buildString {
                            input.text.forEachIndexed { index, char ->
                                append(char)
                                if (index < input.text.lastIndex) {
                                    when (index) {
                                        2, 5 -> append('.')
                                        8 -> append('-')
                                    }
                                }
                            }
                        }
                        // Separators are added only before a following digit, so "123" stays "123"
                        // and the text is never longer than the offset mapping expects. With 11
                        // digits, "12345678901" becomes "123.456.789-01".
                        TransformedText(
                            AnnotatedString(formatted),
                            object : OffsetMapping {
                                // Digit count to display position: the first 3 digits have no
                                // separator before them, each later group gains one. For example,
                                // offset 4 maps to 5 and offset 11 maps to 14.
                                override fun originalToTransformed(offset: Int): Int = when {
                                    offset <= 3 -> offset
                                    offset <= 6 -> offset + 1
                                    offset <= 9 -> offset + 2
                                    else -> offset + 3
                                }

                                // Inverse of the mapping above. A cursor just after a separator
                                // maps back to the digit before it, so display offset 4 maps to 3
                                // and 8 maps to 6.
                                override fun transformedToOriginal(offset: Int): Int = when {
                                    offset <= 3 -> offset
                                    offset <= 7 -> offset - 1
                                    offset <= 11 -> offset - 2
                                    else -> offset - 3
                                }
                            }
                        )
                    }
                )
                // Only the uiState flag shows this message. A formState.secondCPFError marks the
                // field as an error but shows no text.
                if (initialQuoteViewModel.uiState.value.secondConductorCPFError) {
                    VerticalSpacer(height = 6.dp)
                    androidx.compose.material.Text(
                        modifier = Modifier.padding(horizontal = 15.dp),
                        text = "Dados Inválidos",
                        color = Color(0xFFB3261E),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400
                    )
                }
            }
            // When the conductor is not editable, the remove icon and its spacers are left out, so
            // the CPF column takes the full row.
            if (initialQuoteViewModel.uiState.value.secondConductorEditable) {
                HorizontalSpacer(width = 21.dp)
                Image(
                    modifier = Modifier
                        .size(24.dp)
                        .clickable {
                            // Removal goes through the event, and this section hides once
                            // addSecondDriver is no longer true.
                            initialQuoteViewModel.emmitNavigationEvent(
                                InitialQuoteEvents.RemoveConductor(ConductorType.SECCOND)
                            )
                        },
                    painter = painterResource(id = R.drawable.ic_remove_conductor),
                    contentDescription = "Ícone para remover condutor"
                )
                HorizontalSpacer(width = 17.dp)
            }
        }
        // The name field appears only once a CPF has been entered and the CPF error flag is clear.
        // Clearing the CPF hides it again.
        if (initialQuoteViewModel.formState.secondCPF.isNotEmpty() && !initialQuoteViewModel.uiState.value.secondConductorCPFError) {
            VerticalSpacer(height = 26.dp)
            var secondName = initialQuoteViewModel.formState.secondName
            // Like the CPF focus state, this resets whenever the name block leaves composition.
            val secondNameIsFocused: MutableState<Boolean> = remember { mutableStateOf(false) }
            InsuranceTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
                    .onFocusChanged {
                        secondNameIsFocused.value = it.isFocused
                    },
                hint = if (secondName.isEmpty() && !secondNameIsFocused.value) "Nome Completo" else "Nome",
                contentDescription = "Nome Completo",
                text = secondName,
                onValueChanged = {
                    secondName = it
                    initialQuoteViewModel.onChangeSecundaryName(it)
                    initialQuoteViewModel.emmitNavigationEvent(
                        InitialQuoteEvents.SecondNameChanged(it)
                    )
                },
                isError = initialQuoteViewModel.uiState.value.secondConductorNameError
                        || initialQuoteViewModel.formState.secondNameError != null,
                enabled = initialQuoteViewModel.uiState.value.secondConductorEditable
            )
            // As with the CPF, only the uiState flag shows the message here.
            if (initialQuoteViewModel.uiState.value.secondConductorNameError) {
                VerticalSpacer(height = 6.dp)
                androidx.compose.material.Text(
                    modifier = Modifier.padding(horizontal = 35.dp),
                    text = "Dados Inválidos",
                    color = Color(0xFFB3261E),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400
                )
            }
            // Kept inside the same condition, so the social name follows the name field's
            // visibility.
            SecondSocialName(
                insuranceManagerViewModel,
                initialQuoteViewModel
            )
        }
        // Added whether or not the name block is shown.
        VerticalSpacer(height = 30.dp)
    }
}

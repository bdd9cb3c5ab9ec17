package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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

// Third-driver section of the first quote page: CPF and name fields with their errors.
@Composable
fun InsuranceThirdDriverData(
    initialQuoteViewModel: InitialQuoteViewModel?,
    insuranceManagerViewModel: InsuranceManagerViewModel
) {
    // Nothing is drawn, including the trailing spacer, when there is no view model or the third
    // driver was not added.
    if (initialQuoteViewModel != null && initialQuoteViewModel.uiState.value.addThirdDriver) {

        VerticalSpacer(height = 5.dp)

        Text(
            text = "Dados do condutor 3:",
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            color = textWeakDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W600
        )

        VerticalSpacer(height = 26.dp)

        var cpf = initialQuoteViewModel.uiState.value.thirdConductorCPF
        // Focus is remembered across recompositions. The label switches to "CPF" once the field is
        // focused or has text.
        var cpfIsFocused by remember { mutableStateOf(false) }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                InsuranceTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { cpfIsFocused = it.isFocused },
                    label = if (cpf.isEmpty() && !cpfIsFocused) "Informe o CPF" else "CPF",
                    placeholder = "Informe o CPF",
                    value = cpf,
                    onValueChange = {
                        if (it.length <= 11) {
                            cpf = it
                            initialQuoteViewModel.onChangeThirdCPF(it)
                        }
                        initialQuoteViewModel.emmitNavigationEvent(InitialQuoteEvents.ThirdCPFChanged(it))
                    },
                    keyboardType = KeyboardType.Number,
                    isError = initialQuoteViewModel.uiState.value.thirdConductorCPFError
                            || initialQuoteViewModel.formState.thirdCPFError != null,
                    singleLine = true,
                    // Shows the digits as a CPF: 000.000.000-00
                    visualTransformation = VisualTransformation { text ->
                        val digits = text.text.take(11)
                        // Dots go before digit indexes 3 and 6 and a hyphen before index 9, so
                        // "12345678901" becomes "123.456.789-01". A partial entry like "1234"
                        // becomes "123.4".
                        val masked = buildString {
                            digits.forEachIndexed { index, c ->
                                if (index == 3 || index == 6) append('.')
                                if (index == 9) append('-')
                                append(c)
                            }
                        }
                        // Each inserted separator shifts later positions right. For example, digit
                        // offsets 4 to 6 move by one for the first dot, and offset 11 maps to 14,
                        // the end of "000.000.000-00".
                        val offsetMapping = object : OffsetMapping {
                            // The coercion keeps the cursor inside the masked string when the raw
                            // text is longer than the 11 digits shown.
                            override fun originalToTransformed(offset: Int): Int = when {
                                offset <= 3 -> offset
                                offset <= 6 -> offset + 1
                                offset <= 9 -> offset + 2
                                else -> offset + 3
                            }.coerceAtMost(masked.length)

                            // A cursor placed just after a separator maps to the digit before it.
                            // For example, transformed 4 maps to 3, 8 maps to 6, and 14 maps back
                            // to 11.
                            override fun transformedToOriginal(offset: Int): Int = when {
                                offset <= 3 -> offset
                                offset <= 7 -> offset - 1
                                offset <= 11 -> offset - 2
                                else -> offset - 3
                            }.coerceAtMost(digits.length)
                        }
                        TransformedText(AnnotatedString(masked), offsetMapping)
                    }
                )

                // Only the uiState flag shows this message. A formState error turns the field red
                // without any text.
                if (initialQuoteViewModel.uiState.value.thirdConductorCPFError) {
                    VerticalSpacer(height = 6.dp)
                    Text(
                        text = "Dados Inválidos",
                        modifier = Modifier.padding(horizontal = 15.dp),
                        color = Color(0xFFB3261E),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400
                    )
                }
            }

            HorizontalSpacer(width = 21.dp)

            Image(
                painter = painterResource(id = R.drawable.ic_remove_conductor),
                contentDescription = "Ícone para remover condutor",
                modifier = Modifier
                    .size(24.dp)
                    .clickable {
                        initialQuoteViewModel.emmitNavigationEvent(
                            InitialQuoteEvents.RemoveConductor(ConductorType.THIRD)
                        )
                    }
            )

            HorizontalSpacer(width = 17.dp)
        }

        // The name section depends on the CPF held in formState, not the uiState value shown in
        // the field. It stays hidden while the CPF is empty or flagged invalid.
        if (initialQuoteViewModel.formState.thirdCPF.isNotEmpty()
            && !initialQuoteViewModel.uiState.value.thirdConductorCPFError
        ) {
            VerticalSpacer(height = 26.dp)

            var name = initialQuoteViewModel.uiState.value.thirdConductorName
            // This follows the same rule as the CPF field: the short label shows while the field
            // is focused or filled.
            var nameIsFocused by remember { mutableStateOf(false) }

            InsuranceTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
                    .onFocusChanged { nameIsFocused = it.isFocused },
                label = if (name.isEmpty() && !nameIsFocused) "Nome Completo" else "Nome",
                placeholder = "Nome Completo",
                value = name,
                onValueChange = {
                    name = it
                    initialQuoteViewModel.onChangeThirdName(it)
                    initialQuoteViewModel.emmitNavigationEvent(InitialQuoteEvents.ThirdNameChanged(it))
                },
                isError = initialQuoteViewModel.uiState.value.thirdConductorNameError
                        || initialQuoteViewModel.formState.thirdNameError != null,
                singleLine = true
            )

            if (initialQuoteViewModel.uiState.value.thirdConductorNameError) {
                VerticalSpacer(height = 6.dp)
                Text(
                    text = "Dados Inválidos",
                    modifier = Modifier.padding(horizontal = 35.dp),
                    color = Color(0xFFB3261E),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400
                )
            }

            // Social-name input appears only together with the name field, under the same CPF
            // condition.
            ThirdSocialName(insuranceManagerViewModel, initialQuoteViewModel)
        }

        VerticalSpacer(height = 30.dp)
    }
}

package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.npackage.insurance.common.composable.InsuranceTextField
import br.com.aldevo.npackage.insurance.individualflows.initialquote.util.MaskPhoneNumber
import br.com.aldevo.taxista.ui.theme.components.VerticalSpacer

// The UserData composable lays out the phone, e-mail and occupation fields,
// with the error texts of the phone and e-mail fields.
@Composable
fun UserData(
    onTextChangedPhoneNumber: (String) -> Unit,
    phoneNumber: String,
    phoneNumberError: Boolean,
    phoneNumberMessageError: String?,
    emailData: String,
    onTextChangedEmail: (String) -> Unit,
    emailError: Boolean,
    emailMessageError: String?,
    ocupationData: String,
    onSelectOcupation: () -> Unit,
    ocupationError: Boolean,
) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Input of 12 or more characters is never passed up, so the caller keeps its previous
        // value and the raw number holds at most 11 characters. MaskPhoneNumber only changes how
        // the text is shown, not the value sent to onTextChangedPhoneNumber.
        InsuranceTextField(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
            labelText = "Celular",
            placeholder = "Digite o número do celular",
            textValue = phoneNumber,
            onTextChanged = {
                if (it.count() < 12) {
                    onTextChangedPhoneNumber(it)
                }
            },
            isError = phoneNumberError,
            singleLine = true,
            visualTransformation = MaskPhoneNumber())

        // The message is shown only while the error flag is set. A null message falls back to the
        // default text.
        if (phoneNumberError) {
            VerticalSpacer(6.dp)

            Text(
                text = phoneNumberMessageError ?: "Número inválido",
                modifier = Modifier.padding(horizontal = 35.dp),
                color = Color(0xFFB3261E),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400
            )
        }

        VerticalSpacer(26.dp)

        InsuranceTextField(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 21.dp),
            labelText = "E-mail",
            placeholder = "E-mail",
            textValue = emailData,
            onTextChanged = { onTextChangedEmail(it) },
            isError = emailError,
            singleLine = true)

        if (emailError) {
            VerticalSpacer(6.dp)
            Text(
                text = emailMessageError ?: "E-mail inválido",
                modifier = Modifier.padding(horizontal = 35.dp),
                color = Color(0xFFB3261E),
                fontSize = 12.sp,
                fontWeight = FontWeight.W400
            )
        }
        VerticalSpacer(26.dp)

        // The Box stacks the overlay on top of the field. The overlay comes later, so it receives
        // taps first. Its 21dp padding and 60dp height must keep covering the field, or taps
        // outside it reach the field instead of opening the selection.
        Box (
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Typing is ignored here and focus is disabled, so the shown text changes only through
            // ocupationData.
            InsuranceTextField(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 21.dp)
                    .focusable(false),
                labelText = "Ocupação",
                placeholder = "",
                textValue = ocupationData,
                onTextChanged = {},
                isError = ocupationError,
                trailingIcon = {
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowDown,
                        contentDescription = null)
                },
                 singleLine = true)

            // Transparent overlay that catches taps on the read-only occupation field
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp)
                .height(60.dp)
                .clickable { onSelectOcupation() })
        }

        VerticalSpacer(28.dp)
    }
}

package br.com.aldevo.npackage.insurance.common.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.backgroundBrandNeutral
import br.com.aldevo.taxista.ui.theme.backgroundEditText
import br.com.aldevo.taxista.ui.theme.defaultTextInTextField
import br.com.aldevo.taxista.ui.theme.disabledIndicatorColor
import br.com.aldevo.taxista.ui.theme.errorDefault
import br.com.aldevo.taxista.ui.theme.metropolis
import br.com.aldevo.taxista.ui.theme.textWeakDefault

/**
 * The mask only changes what is shown. onValueChange still gets the raw typed text, and a null
 * mask means the text is shown as typed. error colors the label and also sets isError, which
 * switches the indicator to the error color.
 */
@Composable
fun InsuranceTextField(
    modifier: Modifier = Modifier,
    label: String,
    placeholder: String,
    value: String,
    onValueChange: (String) -> Unit,
    keyboardType: KeyboardType = KeyboardType.Text,
    error: Boolean = false,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    trailingIcon: (@Composable () -> Unit)? = null,
    mask: VisualTransformation? = null,
) {
    // The callback is wrapped in a remembered lambda, so the same instance is reused until
    // onValueChange changes. Alpha goes on the modifier, so a disabled field fades as a whole,
    // label and trailing icon included, on top of the disabled colors.
    TextField(
        value = value,
        onValueChange = remember(onValueChange) {{ text: String -> onValueChange(text) }},
        modifier = modifier.alpha(enabled.getAlphaEnabled()),
        enabled = enabled,
        textStyle = TextStyle(
            color = textWeakDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            fontFamily = metropolis,
        ),
        label = {
            Text(
                text = label,
                color = if (error) errorDefault else defaultTextInTextField,
                fontFamily = metropolis,
                fontWeight = FontWeight.W500,
            )
        },
        placeholder = {
            Text(
                text = placeholder,
                modifier = Modifier.padding(bottom = 5.dp),
                color = defaultTextInTextField,
                fontFamily = metropolis,
                fontWeight = FontWeight.W500,
            )
        },
        trailingIcon = trailingIcon,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = backgroundEditText,
            unfocusedContainerColor = backgroundEditText,
            disabledContainerColor = backgroundEditText,
            disabledIndicatorColor = disabledIndicatorColor,
            focusedIndicatorColor = backgroundBrandNeutral,
            unfocusedIndicatorColor = backgroundBrandNeutral,
            errorIndicatorColor = errorDefault,
            errorContainerColor = backgroundEditText,
            unfocusedTextColor = textWeakDefault,
            disabledLabelColor = disabledIndicatorColor,
            unfocusedPlaceholderColor = defaultTextInTextField,
            focusedLabelColor = backgroundBrandNeutral,
            unfocusedLabelColor = backgroundBrandNeutral,
            cursorColor = backgroundBrandNeutral,
        ),
        isError = error,
        singleLine = singleLine,
        visualTransformation = mask ?: VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
    )
}

@Composable
@Preview
private fun InsuranceTextFieldPreview() {
    // The theme and Surface give the preview the app's theme and a background to draw on.
    VDTTheme {
        Surface {
            InsuranceTextField(
                label = "Testando",
                placeholder = "Testando",
                value = "value",
                onValueChange = {}
            )
        }
    }
}

/**
 * An enabled field is drawn fully opaque (1f) and a disabled one at 0.6f, that is 40% faded.
 */
fun Boolean.getAlphaEnabled(): Float = if (this) 1f else 0.6f

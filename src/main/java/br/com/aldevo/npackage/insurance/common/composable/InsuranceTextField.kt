/*
 * Renders one themed Material 3 TextField, and most of the work is reducing many alias parameters
 * to a single value for each slot before the field is built. The local vals at the top pick, in a
 * fixed order, the label, placeholder, callback, error flag, enabled flag and accessibility text.
 * Later arguments choose the value, trailing icon and visual transformation inline with elvis
 * chains. When the field is disabled, getAlphaEnabled also dims the whole field, and a preview
 * shows a sample field inside VDTTheme.
 */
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
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.ui.theme.alertBorderDefault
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
 * switches the indicator to the error color. The screens name the same inputs in several ways
 * (hint, labelText, title or labelElement for the label; text, textValue or input for the value;
 * onChanged, onTextChanged, onValueChanged or onTextFilter for the callback; isError, textError,
 * shouldShowError, hasError or errorInputText for the error, shown only while enableError holds;
 * numeric for the number keyboard; endIcon or rightIcon for the trailing icon), so each is taken.
 */
@Composable
fun InsuranceTextField(
    modifier: Modifier = Modifier,
    label: String = "",
    placeholder: String = "",
    value: String = "",
    onValueChange: (String) -> Unit = {},
    keyboardType: KeyboardType = KeyboardType.Text,
    error: Boolean = false,
    enabled: Boolean = true,
    singleLine: Boolean = true,
    trailingIcon: (@Composable () -> Unit)? = null,
    mask: VisualTransformation? = null,
    hint: String = "",
    labelText: String = "",
    title: String = "",
    labelElement: String = "",
    placeholderText: String = "",
    placeHolder: String = "",
    hintText: String = "",
    text: String? = null,
    textValue: String? = null,
    input: String? = null,
    maskValue: String? = null,
    onChanged: ((String) -> Unit)? = null,
    onTextChanged: ((String) -> Unit)? = null,
    onValueChanged: ((String) -> Unit)? = null,
    onTextFilter: ((String) -> Unit)? = null,
    isError: Boolean = false,
    textError: Boolean = false,
    shouldShowError: Boolean = false,
    hasError: Boolean = false,
    errorInputText: Boolean = false,
    enableError: Boolean = true,
    isWarning: Boolean = false,
    enable: Boolean = true,
    numeric: Boolean = false,
    visualTransformation: VisualTransformation? = null,
    transformation: VisualTransformation? = null,
    visualTransformationsAlternative: VisualTransformation? = null,
    endIcon: (@Composable () -> Unit)? = null,
    rightIcon: (@Composable () -> Unit)? = null,
    readOnly: Boolean = false,
    contentDescription: String? = null,
    labelAccessibility: String? = null,
    overflowText: Boolean = false,
    canRequestIsEnabled: Boolean = true,
    isFocusable: Boolean = true,
) {
    // The first non-empty string in list order wins, so label beats hint. For example, label ""
    // with title "CPF" and hint "Nome" shows "CPF". If every alias is empty, the label Text is
    // still composed with an empty string.
    val shownLabel = listOf(label, labelText, title, labelElement, hint).firstOrNull { it.isNotEmpty() } ?: ""
    // The rule is the same first-non-empty order as the label, and the placeholder never falls
    // back to the label aliases.
    val shownPlaceholder = listOf(placeholder, placeholderText, placeHolder, hintText).firstOrNull { it.isNotEmpty() } ?: ""
    // Only one callback is ever invoked, and it is the first non-null one. If a screen passes both
    // onChanged and onTextChanged, onTextChanged is never called. onValueChange defaults to an
    // empty lambda, so the chain always ends in a callable.
    val onChange = onChanged ?: onTextChanged ?: onValueChanged ?: onTextFilter ?: onValueChange
    // This shadows the error parameter, so everything below, including the label color and
    // isError, sees the combined flag. enableError acts as a master switch. For example, hasError
    // = true with enableError = false gives false.
    val error = enableError && (error || isError || textError || shouldShowError || hasError || errorInputText)
    // All three flags must hold. Setting enable = false alone disables the field and drops its
    // alpha to 0.6.
    val enabled = enabled && enable && canRequestIsEnabled
    // contentDescription takes precedence over labelAccessibility. When both are null, the
    // semantics block below leaves the description unset.
    val description = contentDescription ?: labelAccessibility
    // The value chain tests for null, not emptiness, so text = "" still beats a non-empty value.
    // The onValueChange wrapper is remembered with onChange as key, so it is rebuilt only when the
    // resolved callback changes. isWarning only swaps errorIndicatorColor, so it shows only while
    // the combined error flag is true. numeric overrides keyboardType whatever it holds. The
    // transformation chain starts with mask and falls back to VisualTransformation.None when all
    // four are null.
    TextField(
        value = text ?: textValue ?: input ?: maskValue ?: value,
        onValueChange = remember(onChange) {{ text: String -> onChange(text) }},
        modifier = modifier.alpha(enabled.getAlphaEnabled())
            .semantics { if (description != null) this.contentDescription = description }
            .focusProperties { canFocus = isFocusable },
        enabled = enabled,
        readOnly = readOnly,
        textStyle = TextStyle(
            color = textWeakDefault,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            fontFamily = metropolis,
        ),
        label = {
            Text(
                text = shownLabel,
                color = if (error) errorDefault else defaultTextInTextField,
                fontFamily = metropolis,
                fontWeight = FontWeight.W500,
                maxLines = if (overflowText) 1 else Int.MAX_VALUE,
                overflow = if (overflowText) TextOverflow.Ellipsis else TextOverflow.Clip,
            )
        },
        placeholder = {
            Text(
                text = shownPlaceholder,
                modifier = Modifier.padding(bottom = 5.dp),
                color = defaultTextInTextField,
                fontFamily = metropolis,
                fontWeight = FontWeight.W500,
            )
        },
        trailingIcon = trailingIcon ?: endIcon ?: rightIcon,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = backgroundEditText,
            unfocusedContainerColor = backgroundEditText,
            disabledContainerColor = backgroundEditText,
            disabledIndicatorColor = disabledIndicatorColor,
            focusedIndicatorColor = backgroundBrandNeutral,
            unfocusedIndicatorColor = backgroundBrandNeutral,
            errorIndicatorColor = if (isWarning) alertBorderDefault else errorDefault,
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
        visualTransformation = mask ?: visualTransformation ?: transformation
            ?: visualTransformationsAlternative ?: VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (numeric) KeyboardType.Number else keyboardType),
    )
}

/**
 * The preview passes only the primary parameters, so it exercises the default alias resolution.
 */
@Composable
@Preview
private fun InsuranceTextFieldPreview() {
    // The theme wrapper supplies the surrounding MaterialTheme context for the preview.
    VDTTheme {
        Surface {
            // Both label and placeholder are set here, but with a non-empty value only the label
            // normally shows.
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
 * This maps true to fully opaque and false to 0.6. The field applies it as alpha, so a disabled
 * field draws at 60 percent opacity in addition to the TextField's own disabled colors.
 */
fun Boolean.getAlphaEnabled(): Float = if (this) 1f else 0.6f

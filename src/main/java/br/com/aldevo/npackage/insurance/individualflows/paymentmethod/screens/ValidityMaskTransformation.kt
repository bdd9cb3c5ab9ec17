/*
 * Masks validity input in Compose by passing each filter call to maskValidity, which supplies the
 * displayed text and offset mapping; the raw value stays unchanged.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

internal object ValidityMaskTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText = maskValidity(text)
}

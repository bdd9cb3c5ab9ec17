/*
 * A singleton Compose VisualTransformation that hands all formatting work to maskValidity.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

// ============================================================================
// VISUAL TRANSFORMATIONS
// ============================================================================

private object PaymentCardPortoVisualTransformation : VisualTransformation {
    /**
     * Both the displayed text and the offset mapping come from maskValidity's result; filter adds
     * nothing.
     */
    override fun filter(text: AnnotatedString): TransformedText = maskValidity(text)
}

/*
 * Masks CPF input in Compose by passing each filter call to maskCPF, which supplies the displayed
 * text and offset mapping; the stored value stays unmasked.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import br.com.aldevo.npackage.insurance.individualflows.initialquote.util.maskCPF

class CpfTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText = maskCPF(text)
}

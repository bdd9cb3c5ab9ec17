package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/**
 * Shows the field's text through a mask such as "##/##/####": each '#' takes the next character
 * typed, the other characters of the mask are shown between them. Characters beyond the mask's
 * '#' count are not shown; the field's value stays unmasked.
 */
class MaskVisualTransformation(private val mask: String) : VisualTransformation {

    private val maxLength = mask.count { it == '#' }

    override fun filter(text: AnnotatedString): TransformedText {
        val trimmed = text.text.take(maxLength)
        val out = StringBuilder()
        var index = 0
        for (m in mask) {
            if (index == trimmed.length) break
            if (m == '#') out.append(trimmed[index++]) else out.append(m)
        }

        val offsetMapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                var typed = 0
                for (i in mask.indices) {
                    if (mask[i] == '#') {
                        if (typed == offset) return minOf(i, out.length)
                        typed++
                    }
                }
                return out.length
            }

            override fun transformedToOriginal(offset: Int): Int =
                mask.take(offset).count { it == '#' }.coerceAtMost(trimmed.length)
        }
        return TransformedText(AnnotatedString(out.toString()), offsetMapping)
    }
}

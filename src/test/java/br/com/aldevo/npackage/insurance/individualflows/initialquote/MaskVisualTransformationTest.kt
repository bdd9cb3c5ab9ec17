/*
 * Checks that a date mask leaves two typed digits as "12", with no slash added, and keeps the
 * cursor at offset 2 after them.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote

import androidx.compose.ui.text.AnnotatedString
import org.junit.Assert.assertEquals
import org.junit.Test

class MaskVisualTransformationTest {

    @Test
    fun theCursorAfterPartialInputStaysInTheShownText() {
        val shown = MaskVisualTransformation("##/##/####").filter(AnnotatedString("12"))
        assertEquals("12", shown.text.text)
        assertEquals(2, shown.offsetMapping.originalToTransformed(2))
    }
}

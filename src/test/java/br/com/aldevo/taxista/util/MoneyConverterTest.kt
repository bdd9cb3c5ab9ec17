/*
 * Covers MoneyConverter's round trip from a float to currency text and back, its format check and
 * subtractPercentage. The second test pins how comma decimals and empty text are treated.
 */
package br.com.aldevo.taxista.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The taximeter value the driver types becomes the fare sent and shown (inform value job). */
class MoneyConverterTest {

    @Test
    fun typedValueIsReadFormattedAndDiscounted() {
        val typed = MoneyConverter.convertToCurrency(1234.5f)
        assertTrue(MoneyConverter.isInMoneyFormat(typed))
        assertEquals(1234.5f, MoneyConverter.convertToFloat(typed), 0.001f)
        assertEquals(25.5f, MoneyConverter.convertToFloat("25.50"), 0.001f)
        assertEquals(typed, MoneyConverter.addCurrencyToString("1234.50"))
        // Taking 10 percent off 50 gives 45.
        assertEquals(45f, subtractPercentage(50f, 10), 0.001f)
    }

    @Test
    fun textWithoutAmountIsRejected() {
        assertFalse(MoneyConverter.isInMoneyFormat("12,5"))
        assertFalse(MoneyConverter.isInMoneyFormat(""))
        // Empty text is rejected by the format check but still reads as zero instead of failing.
        assertEquals(0f, MoneyConverter.convertToFloat(""), 0f)
    }
}

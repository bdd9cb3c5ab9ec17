package br.com.aldevo.taxista.util

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Reais as the driver types and reads them ("R$ 1.234,56", as CurrencyTextWatcher writes them)
 * and as the server sends them ("1234.56").
 */
object MoneyConverter {

    private val MONEY_FORMAT = Regex("^R\\$[\\s\\u00A0]*\\d{1,3}(\\.\\d{3})*,\\d{2}$")

    /** "R$ 1.234,56" and "1234.56" both give 1234.56; text with no number gives 0. */
    @JvmStatic
    fun convertToFloat(value: String): Float {
        var number = value.replace(Regex("[^\\d,.-]"), "")
        if (number.contains(',')) number = number.replace(".", "").replace(',', '.')
        return number.toFloatOrNull() ?: 0f
    }

    @JvmStatic
    fun convertToCurrency(value: Float): String {
        val format = NumberFormat.getCurrencyInstance(Locale("pt", "BR")) as DecimalFormat
        val symbols = format.decimalFormatSymbols
        symbols.currencySymbol = "R$ "
        format.decimalFormatSymbols = symbols
        return format.format(value)
    }

    @JvmStatic
    fun isInMoneyFormat(value: String): Boolean = MONEY_FORMAT.matches(value.trim())

    @JvmStatic
    fun addCurrencyToString(value: String): String = convertToCurrency(convertToFloat(value))
}

/** The value less the given percentage: 50 less 10 gives 45. */
fun subtractPercentage(value: Float, percentage: Int): Float = value - value * percentage / 100f

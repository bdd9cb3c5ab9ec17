/*
 * Reformats an EditText as a Brazilian real amount on every edit, treating all typed digits as
 * cents. onTextChanged strips symbols and separators, parses the digits, divides them by 100 and
 * writes the pt-BR currency text back with the caret at the end. current holds the last text
 * written, so the change caused by that write is skipped.
 */
package br.com.eldetia.monad.payment

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class CurrencyTextWatcher(private val editText: EditText, private val fixedFare: Boolean) : TextWatcher {

    private var current = ""

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        try {
            if (current != s.toString()) {
                // Example: "R$ 12,345" cleans to "12345", parses to 12345.0 and is shown as 123,45
                // with the R$ symbol. Empty input clears the field.
                val cleanString = s.toString()
                        .replace(Regex("[R$,.]"), "")
                        .replace(Regex("\\s"), "")
                if (cleanString != "") {
                    // The listener is detached around setText so the write does not re-enter this
                    // method. It is attached again below on both branches.
                    editText.removeTextChangedListener(this)
                    val parsed = cleanString.toDouble()
                    val formatted = (NumberFormat.getCurrencyInstance(Locale("pt", "BR")) as DecimalFormat)
                            .apply {
                                decimalFormatSymbols = decimalFormatSymbols.apply {
                                    currencySymbol = "R$"
                                }
                            }.format(parsed / 100)

                    current = formatted
                    editText.setText(formatted)
                    editText.setSelection(formatted.length)
                } else {
                    editText.removeTextChangedListener(this)
                    editText.setText("")
                }

                editText.addTextChangedListener(this)
            }
        } catch (e: NumberFormatException) {
            editText.addTextChangedListener(this)
            editText.setText("R$ 0,00")
        }

    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable) {}
}

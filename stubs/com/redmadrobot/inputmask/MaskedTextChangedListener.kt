// Stand-in for Input Mask's MaskedTextChangedListener (com.redmadrobot.inputmask): not the library, a
// small replacement for the masks the app's layouts give, such as "[000].[000].[000]-[00]": each 0
// inside brackets takes one digit, every character outside brackets is written by the mask itself.
// Typed non-digits are dropped and digits past the mask's end are cut off. While typing, the
// characters that follow a complete group are added at once; while deleting they are not, so a
// separator can be deleted. Other mask characters are refused with IllegalArgumentException.
package com.redmadrobot.inputmask

import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

class MaskedTextChangedListener(format: String, private val field: EditText) :
    TextWatcher, View.OnFocusChangeListener {

    /** One entry per character of the masked text: null for a digit slot, else the fixed character. */
    private val mask: List<Char?> = parse(format)
    private var deleting = false
    private var applying = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        deleting = before > 0 && count == 0
    }

    override fun afterTextChanged(edit: Editable) {
        if (applying) return
        val text = edit.toString()
        // Without a selection (text set by code) the caret counts as at the end.
        val caret = Selection.getSelectionEnd(edit).let { if (it < 0) text.length else it.coerceAtMost(text.length) }
        val digitsBeforeCaret = text.take(caret).count(Char::isDigit)
        val masked = apply(text, autocomplete = !deleting)
        // Replaced in place, even when unchanged (as the library does), so the watchers after this one see the
        // masked text too.
        applying = true
        try {
            edit.replace(0, edit.length, masked)
            Selection.setSelection(edit, caretAfter(edit.toString(), digitsBeforeCaret, caret == text.length))
        } finally {
            applying = false
        }
    }

    /** On focus, an empty field gets the fixed characters the mask starts with. */
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus && field.text.isEmpty()) {
            val start = apply("", autocomplete = true)
            if (start.isNotEmpty()) {
                field.setText(start)
                field.setSelection(start.length)
            }
        }
    }

    private fun apply(text: String, autocomplete: Boolean): String {
        val digits = text.filter(Char::isDigit)
        val out = StringBuilder()
        var next = 0
        for (slot in mask) {
            if (slot != null) {
                // A fixed character is written before the next digit, or on its own while typing.
                if (next < digits.length || autocomplete) out.append(slot) else break
            } else if (next < digits.length) {
                out.append(digits[next++])
            } else {
                break
            }
        }
        return out.toString()
    }

    /** The caret stays after the same digit it followed, or at the end when it was there. */
    private fun caretAfter(masked: String, digits: Int, atEnd: Boolean): Int {
        if (atEnd || digits == 0) return if (atEnd) masked.length else 0
        var seen = 0
        masked.forEachIndexed { index, c -> if (c.isDigit() && ++seen == digits) return index + 1 }
        return masked.length
    }

    private companion object {
        fun parse(format: String): List<Char?> {
            val slots = mutableListOf<Char?>()
            var inGroup = false
            for (c in format) {
                when {
                    c == '[' && !inGroup -> inGroup = true
                    c == ']' && inGroup -> inGroup = false
                    inGroup && c == '0' -> slots += null
                    inGroup -> throw IllegalArgumentException("Mask character '$c' is not supported: $format")
                    else -> slots += c
                }
            }
            require(!inGroup) { "Unclosed group in mask $format" }
            return slots
        }
    }
}

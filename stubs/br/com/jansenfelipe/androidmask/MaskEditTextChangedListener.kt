// Stand-in for AndroidMask's MaskEditTextChangedListener (br.com.jansenfelipe.androidmask), which the
// registry does not serve: not the library, a small replacement for masks such as "(##) #####-####".
// Each '#' takes one typed letter or digit; every other mask character is written by the mask
// itself before the next typed one. Typed separators are dropped and what passes the mask's end is
// cut off.
package br.com.jansenfelipe.androidmask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class MaskEditTextChangedListener(private val mask: String, private val editText: EditText) : TextWatcher {

    private var updating = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (updating) return
        val typed = s.filter(Char::isLetterOrDigit)
        val out = StringBuilder()
        var next = 0
        for (m in mask) {
            if (next == typed.length) break
            if (m == '#') out.append(typed[next++]) else out.append(m)
        }
        val masked = out.toString()
        if (masked == s.toString()) return
        updating = true
        try {
            editText.setText(masked)
            editText.setSelection(masked.length)
        } finally {
            updating = false
        }
    }
}

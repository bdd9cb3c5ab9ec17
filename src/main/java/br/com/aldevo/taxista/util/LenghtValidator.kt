/*
 * Validates text length for a material edit text. Empty input passes only when not required;
 * otherwise the length must lie in min..max, inclusive.
 */
package br.com.aldevo.taxista.util

import com.rengwuxian.materialedittext.validation.METValidator

class LenghtValidator(errorMessage: String,
                      val min: Int,
                      val max: Int,
                      val required: Boolean
) : METValidator(errorMessage) {

    override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
        return if (isEmpty) {
            !required
        }
        else {
            text.length in min..max
        }
    }
}

/*
 * Checks email and phone strings against Android's built-in Patterns regexes; matches() requires
 * the whole string to fit.
 */
package br.com.aldevo.taxista.util.string

import android.util.Patterns

class VDTStringValidator : StringValidator {

    override fun validEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    override fun validPhone(phone: String): Boolean {
        return Patterns.PHONE.matcher(phone).matches()
    }
}

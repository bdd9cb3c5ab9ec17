/*
 * Contract for checking email and phone strings, returning true on a match.
 */
package br.com.aldevo.taxista.util.string

interface StringValidator {

    fun validEmail(email: String): Boolean

    fun validPhone(phone: String): Boolean
}

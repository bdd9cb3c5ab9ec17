/*
 * Checks an e-mail address: blank fails as required, otherwise Android's Patterns.EMAIL_ADDRESS
 * must match.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

import android.util.Patterns

class ValidateEmail {

    fun execute(email: String): ValidationInitialQuoteResult {
        if(email.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }

        if(!isValid(email)) {
            return ValidationInitialQuoteResult(false, "E-mail inválido")
        }

        return ValidationInitialQuoteResult(true)
    }

    private fun isValid(email: String): Boolean {
        // matches() needs the whole input to fit the pattern, so surrounding spaces make it fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

}

/*
 * Fails only when the name is empty or whitespace; any other text, of any length, passes.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateSecondName {

    fun execute(name: String): ValidationInitialQuoteResult {
        if(name.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }
        return ValidationInitialQuoteResult(true)
    }
}

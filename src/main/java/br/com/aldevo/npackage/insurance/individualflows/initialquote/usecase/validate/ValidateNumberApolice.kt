/*
 * Requires only a non-blank policy number string, with no length or format check.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateNumberApolice {

    fun execute(number: String): ValidationInitialQuoteResult {
        if(number.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }
        return ValidationInitialQuoteResult(true)
    }

}

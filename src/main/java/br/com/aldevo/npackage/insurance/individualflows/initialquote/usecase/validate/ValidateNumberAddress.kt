/*
 * Requires only a non-blank address number; letters or symbols are not rejected.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateNumberAddress {

    fun execute(number: String): ValidationInitialQuoteResult {
        if(number.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }

        return ValidationInitialQuoteResult(true)
    }

}

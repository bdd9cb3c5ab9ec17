/*
 * Rejects only a blank CVV; any non-blank value passes, with no length or digit check.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateCVV {

    fun execute(cvv: String): ValidationInitialQuoteResult {
        if(cvv.isBlank()) {
            return ValidationInitialQuoteResult(false,"Campo obrigatório")
        }

        return ValidationInitialQuoteResult(true)
    }

}

/*
 * Generic required-field check: blank or whitespace-only input fails with the required message,
 * anything else passes.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateEmpty {

    fun execute(data: String): ValidationInitialQuoteResult {
        if(data.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }

        return ValidationInitialQuoteResult(true)
    }

}

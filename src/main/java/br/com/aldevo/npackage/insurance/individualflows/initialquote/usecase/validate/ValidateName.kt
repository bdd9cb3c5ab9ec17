/*
 * Requires only a non-blank name; whitespace-only input fails, any other text passes.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateName {

    fun execute(name: String): ValidationInitialQuoteResult {
        if(name.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }

        return ValidationInitialQuoteResult(true)
    }

}

/*
 * Fails only on an empty or whitespace-only CPF; any other text passes, with no format or digit
 * check.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateSecondCPF {

    fun execute(cpf: String): ValidationInitialQuoteResult {
        if(cpf.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }
        return ValidationInitialQuoteResult(true)
    }
}

/*
 * Only a blank or whitespace-only CPF fails; digits, length and format are never checked here.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateThirdCPF {

    fun execute(cpf: String): ValidationInitialQuoteResult {
        if(cpf.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }
        return ValidationInitialQuoteResult(true)
    }
}

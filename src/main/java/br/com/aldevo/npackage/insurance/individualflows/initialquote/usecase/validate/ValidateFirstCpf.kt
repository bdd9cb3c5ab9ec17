/*
 * Accepts any non-blank CPF string; no length or check-digit validation happens here.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateFirstCpf {

    fun execute(cpf: String) : ValidationInitialQuoteResult {

        if(cpf.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }

        return ValidationInitialQuoteResult(true)
    }

}

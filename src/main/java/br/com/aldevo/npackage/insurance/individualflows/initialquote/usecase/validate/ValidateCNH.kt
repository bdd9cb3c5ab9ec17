/*
 * Accepts a CNH string only when non-blank and exactly 11 characters long; its characters are not
 * checked.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateCNH {

    fun execute(cnh: String): ValidationInitialQuoteResult {
        if(cnh.isBlank()) {
            return ValidationInitialQuoteResult(false,"Campo obrigatório")
        }
        if(cnh.length != 11) {
            return ValidationInitialQuoteResult(false,"CNH inválido")
        }

        return ValidationInitialQuoteResult(true)
    }

}

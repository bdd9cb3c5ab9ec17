/*
 * Rejects a blank value and anything shorter than eight characters; longer input passes with no
 * check that it forms a real date.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateVigencia {

    fun execute(vigencia: String): ValidationInitialQuoteResult {
        if(vigencia.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }
        if(vigencia.length < 8) {
            return ValidationInitialQuoteResult(false, "Data inválida")
        }
        return ValidationInitialQuoteResult(true)
    }
}

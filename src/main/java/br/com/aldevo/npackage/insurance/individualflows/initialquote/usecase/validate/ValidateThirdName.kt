/*
 * Only an empty or all-whitespace name fails; every other string is accepted as it is.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateThirdName {

    fun execute(name: String): ValidationInitialQuoteResult {
        if(name.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }
        return ValidationInitialQuoteResult(true)
    }
}

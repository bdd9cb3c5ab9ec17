/*
 * Requires only a non-blank occupation value; any non-blank text is accepted.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateOccupation {

    fun execute(ocupation: String): ValidationInitialQuoteResult {

        if(ocupation.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }

        return ValidationInitialQuoteResult(true)
    }

}

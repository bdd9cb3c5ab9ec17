/*
 * Requires a non-blank chassi value of exactly 17 characters; its character set is not checked.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateChassi {

    fun execute(number: String): ValidationInitialQuoteResult {

        if(number.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }

        if(number.length != 17) {
            return ValidationInitialQuoteResult(false, "Chassi inválido")
        }

        return ValidationInitialQuoteResult(true)
    }

}

/*
 * Checks an identification string: blank fails as required, and its length must equal
 * ConstantsInsurance.BONUS_IDENTIFICATION_LENGTH exactly, with characters left unexamined.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

import br.com.aldevo.npackage.insurance.util.ConstantsInsurance

class ValidateIdentification {

    fun execute(ci: String): ValidationInitialQuoteResult {
        if(ci.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }

        if(ci.length != ConstantsInsurance.BONUS_IDENTIFICATION_LENGTH) {
            return ValidationInitialQuoteResult(false, "Identificação inválida")
        }

        return ValidationInitialQuoteResult(true)
    }

}

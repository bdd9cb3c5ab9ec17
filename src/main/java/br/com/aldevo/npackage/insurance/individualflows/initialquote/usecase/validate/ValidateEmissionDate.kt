/*
 * Checks only that the date is non-blank and has ConstantsInsurance.DATE_LENGTH characters; it is
 * not parsed, so impossible days or months still pass.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

import br.com.aldevo.npackage.insurance.util.ConstantsInsurance

class ValidateEmissionDate {

    fun execute(date: String): ValidationInitialQuoteResult {

        if(date.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }

        if(date.length != ConstantsInsurance.DATE_LENGTH) {
            return ValidationInitialQuoteResult(false, "Data inválida")
        }

        return ValidationInitialQuoteResult(true)
    }

}

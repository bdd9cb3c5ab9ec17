/*
 * Rejects a blank value, then requires exactly ConstantsInsurance.RENAVAM_LENGTH characters; the
 * characters themselves are never inspected, so letters of the right length pass.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

import br.com.aldevo.npackage.insurance.util.ConstantsInsurance

class ValidateRenavam {

    fun execute(renavam: String): ValidationInitialQuoteResult {
        if(renavam.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }
        // Length counts every character, so leading or trailing spaces make an otherwise valid
        // value fail.
        if(renavam.length != ConstantsInsurance.RENAVAM_LENGTH) {
            return ValidationInitialQuoteResult(false, "CEP inválido")
        }
        return ValidationInitialQuoteResult(true)
    }
}

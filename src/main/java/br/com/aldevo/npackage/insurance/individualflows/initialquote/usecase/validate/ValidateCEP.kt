/*
 * Checks a postal code: blank fails as required, then length alone decides.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

import br.com.aldevo.npackage.insurance.util.ConstantsInsurance

class ValidateCEP {

    fun execute(cep: String): ValidationInitialQuoteResult {
        if(cep.isBlank()) {
            return ValidationInitialQuoteResult(false,"Campo obrigatório")
        }
        // Characters are not inspected, so any mask characters the caller leaves in count toward
        // ConstantsInsurance.CEP_LENGTH.
        if(cep.length != ConstantsInsurance.CEP_LENGTH) {
            return ValidationInitialQuoteResult(false,"CEP inválido")
        }

        return ValidationInitialQuoteResult(true)
    }

}

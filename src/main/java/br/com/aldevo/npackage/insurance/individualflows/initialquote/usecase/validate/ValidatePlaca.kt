/*
 * Requires a non-blank plate whose length equals ConstantsInsurance.PLATE_VEHICLE_LENGTH; letters
 * and digits are not checked, so any characters of that length pass.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

import br.com.aldevo.npackage.insurance.util.ConstantsInsurance

class ValidatePlaca {

    fun execute(placa: String): ValidationInitialQuoteResult {

        if(placa.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }

        if(placa.length != ConstantsInsurance.PLATE_VEHICLE_LENGTH) {
            return ValidationInitialQuoteResult(false, "Placa inválida")
        }

        return ValidationInitialQuoteResult(true)
    }


}

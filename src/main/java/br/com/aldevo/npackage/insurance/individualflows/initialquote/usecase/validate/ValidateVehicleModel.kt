/*
 * The model must be non-blank only while enabled is true; when disabled the method returns success
 * for any string, blank or not.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateVehicleModel {

    fun execute(model: String, enabled: Boolean): ValidationInitialQuoteResult {
        if(enabled) {
            // Only-space input is treated as missing, since isBlank is true for it.
            if (model.isBlank() || model.isEmpty()) {
                return ValidationInitialQuoteResult(false, "Campo obrigatório")
            }
        } else if(!enabled) {
            return ValidationInitialQuoteResult(true)
        }

        return ValidationInitialQuoteResult(true)
    }
}

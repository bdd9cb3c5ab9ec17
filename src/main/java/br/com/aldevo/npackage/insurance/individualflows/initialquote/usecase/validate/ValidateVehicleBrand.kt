/*
 * Demands a non-blank brand only when enabled is true; when disabled the check always succeeds,
 * including for an empty string.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateVehicleBrand {

    fun execute(brand: String, enabled: Boolean): ValidationInitialQuoteResult {
        if(enabled) {
            // A value of only whitespace is rejected, since isBlank covers it.
            if (brand.isBlank() || brand.isEmpty()) {
                return ValidationInitialQuoteResult(false, "Campo obrigatório")
            }
        } else if(!enabled) {
            return ValidationInitialQuoteResult(true)
        }
        return ValidationInitialQuoteResult(true)
    }
}

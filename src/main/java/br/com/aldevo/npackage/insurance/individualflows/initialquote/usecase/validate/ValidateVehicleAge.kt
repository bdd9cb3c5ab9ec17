/*
 * The vehicle age is required only while enabled; when disabled, success is returned whatever the
 * text, even blank.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateVehicleAge {

    fun execute(age: String, enabled: Boolean): ValidationInitialQuoteResult {
        if(enabled) {
            // Spaces alone count as missing, because isBlank is true for them.
            if(age.isBlank() || age.isEmpty()) {
                return ValidationInitialQuoteResult(false, "Campo obrigatório")
            }
        } else if(!enabled) {
            return ValidationInitialQuoteResult(true)
        }
        return ValidationInitialQuoteResult(true)
    }
}

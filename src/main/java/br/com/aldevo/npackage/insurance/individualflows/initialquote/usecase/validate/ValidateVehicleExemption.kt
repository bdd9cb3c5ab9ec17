/*
 * Requires a non-blank exemption value while enabled; with enabled false every input succeeds, so
 * a hidden field never blocks the quote.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateVehicleExemption {

    fun execute(excemption: String, enabled: Boolean): ValidationInitialQuoteResult {
        if(enabled) {
            // Whitespace-only input fails too, because isBlank is true for it.
            if (excemption.isBlank() || excemption.isEmpty()) {
                return ValidationInitialQuoteResult(false, "Campo obrigatório")
            }
        } else if(!enabled) {
            return ValidationInitialQuoteResult(true)
        }
        return ValidationInitialQuoteResult(true)
    }
}

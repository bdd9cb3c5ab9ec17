/*
 * The name is required only when enabled is true; with enabled false the method succeeds for every
 * input, blank included.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateThirdNameSocial {

    fun execute(name: String, enabled: Boolean): ValidationInitialQuoteResult {
        if(enabled) {
            // A string made only of spaces counts as missing, since isBlank is true for it.
            if(name.isBlank() || name.isEmpty()) {
                return ValidationInitialQuoteResult(false, "Campo obrigatório")
            }
        } else if(!enabled) {
            return ValidationInitialQuoteResult(true)
        }
        return ValidationInitialQuoteResult(true)
    }
}

/*
 * Requires a non-blank name only while enabled is true; when disabled, any value passes, even an
 * empty one.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateSecondNameSocial {

    fun execute(name: String, enabled: Boolean): ValidationInitialQuoteResult {
        if(enabled) {
            // Whitespace-only input also fails here, because isBlank treats it as blank.
            if(name.isBlank() || name.isEmpty()) {
                return ValidationInitialQuoteResult(false, "Campo obrigatório")
            }
        } else if(!enabled) {
            return ValidationInitialQuoteResult(true)
        }
        return ValidationInitialQuoteResult(true)
    }
}

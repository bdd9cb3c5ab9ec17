/*
 * Requires a non-blank age-start value only while the field is enabled; a disabled field always
 * passes.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateAgeStart {

    fun execute(ageStart: String, enabled: Boolean): ValidationInitialQuoteResult {

        if(enabled) {

            if (ageStart.isEmpty() || ageStart.isBlank()) {
                return ValidationInitialQuoteResult(false, "Campo obrigatório")
            }
        }

        // Both remaining paths pass, so any non-blank value is accepted without a format check.
        if(!enabled) {
            return ValidationInitialQuoteResult(true)
        }

        return ValidationInitialQuoteResult(true)
    }

}

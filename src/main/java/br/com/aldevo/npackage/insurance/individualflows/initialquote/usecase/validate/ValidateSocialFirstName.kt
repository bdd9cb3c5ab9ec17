package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateSocialFirstName {

    fun execute(name: String, enabled: Boolean): ValidationInitialQuoteResult {
        // Required only while enabled; a disabled social name passes even when blank.
        if(enabled) {
            if(name.isBlank() || name.isEmpty()) {
                return ValidationInitialQuoteResult(false, "Campo obrigatório")
            }
        } else if(!enabled) {
            return ValidationInitialQuoteResult(true)
        }
        return ValidationInitialQuoteResult(true)
    }
}

package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateSocialFirstName {

    fun execute(name: String, isVisible: Boolean): ValidationInitialQuoteResult {
        // Required only while isVisible; a disabled social name passes even when blank.
        if(isVisible) {
            if(name.isBlank() || name.isEmpty()) {
                return ValidationInitialQuoteResult(false, "Campo obrigatório")
            }
        } else if(!isVisible) {
            return ValidationInitialQuoteResult(true)
        }
        return ValidationInitialQuoteResult(true)
    }
}

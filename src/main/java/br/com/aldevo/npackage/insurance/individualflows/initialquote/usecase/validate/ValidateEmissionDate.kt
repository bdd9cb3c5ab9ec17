package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateEmissionDate {

    /**
     * Only the length is checked: exactly 8 characters. The input is never parsed, so formatted
     * input with separators fails.
     */
    fun execute(date: String): ValidationInitialQuoteResult {

        if(date.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }

        if(date.length != 8) {
            return ValidationInitialQuoteResult(false, "Data inválida")
        }

        return ValidationInitialQuoteResult(true)
    }

}

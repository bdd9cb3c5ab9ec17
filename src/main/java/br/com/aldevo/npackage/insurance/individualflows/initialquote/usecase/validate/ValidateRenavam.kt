package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateRenavam {

    fun execute(renavam: String): ValidationInitialQuoteResult {
        if(renavam.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }
        // Only the length is checked; any eleven characters, digits or not, pass.
        if(renavam.length != 11) {
            return ValidationInitialQuoteResult(false, "CEP inválido")
        }
        return ValidationInitialQuoteResult(true)
    }
}

/*
 * Fails on a blank installment value and accepts anything else, with no numeric or range check.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateInstallment {
    fun execute(installment: String) : ValidationInitialQuoteResult {
        if(installment.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }

        return ValidationInitialQuoteResult(true)
    }
}

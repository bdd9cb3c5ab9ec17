/*
 * Accepts a phone number only as exactly 11 digits with no separators.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidatePhoneNumber {

    fun execute(phoneNumber: String): ValidationInitialQuoteResult {
        if(phoneNumber.isBlank()) {
            return ValidationInitialQuoteResult(false,"Campo obrigatório")
        }

        // Length is checked before content, so "(11) 9999-8888", at 14 characters, fails on
        // length, not on its symbols.
        if(phoneNumber.length != 11) {
            return ValidationInitialQuoteResult(false,"O número de telefone deve ter 11 dígitos.")
        }

        // isDigit accepts any Unicode digit, not only ASCII 0–9.
        for (char in phoneNumber) {
            if (!char.isDigit()) {
                return ValidationInitialQuoteResult(false,"O número de telefone deve conter apenas dígitos.")
            }
        }

        return ValidationInitialQuoteResult(true)
    }



}

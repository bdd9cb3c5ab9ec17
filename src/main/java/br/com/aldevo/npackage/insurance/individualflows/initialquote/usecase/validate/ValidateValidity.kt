package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

import java.util.Calendar
import java.util.TimeZone

class ValidateValidity {

    fun execute(validity: String): ValidationInitialQuoteResult {
        if(validity.isBlank()) {
            return ValidationInitialQuoteResult(false, "Campo obrigatório")
        }
        // Expected format: MMYY
        if(validity.length == 4) {
            // Lengths other than four skip these checks and pass; a non-digit makes toInt throw.
            val currentYear = Calendar.getInstance(TimeZone.getTimeZone("America/Brazil")).get(Calendar.YEAR) % 100
            val year = validity.substring(2, 4).toInt()
            val month = validity.substring(0, 2).toInt()
            // The month is not compared with today's; 1399 fails on month 13.
            if((month > 12) || (month <= 0) || (year < currentYear)) {
                return ValidationInitialQuoteResult(false, "Validade incorreta")
            }
        }
        return ValidationInitialQuoteResult(true)
    }
}

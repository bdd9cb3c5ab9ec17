/*
 * Checks an MMYY validity: blank input fails, and a four-character value needs month 1 to 12 and a
 * two-digit year not before the current one.
 */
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
            // Lengths other than four skip these checks and pass; a non-digit is rejected as invalid.
            val currentYear = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo")).get(Calendar.YEAR) % 100
            val year = validity.substring(2, 4).toIntOrNull()
            val month = validity.substring(0, 2).toIntOrNull()
            // Only the year is compared with today, so an earlier month of the current year still
            // passes; "13xx" fails on month 13, and "0A" as month fails as null.
            if((month == null) || (year == null) || (month > 12) || (month <= 0) || (year < currentYear)) {
                return ValidationInitialQuoteResult(false, "Validade incorreta")
            }
        }
        return ValidationInitialQuoteResult(true)
    }
}

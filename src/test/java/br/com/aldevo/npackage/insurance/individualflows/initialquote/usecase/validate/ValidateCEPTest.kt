/*
 * Checks ValidateCEP on a valid eight-digit CEP, a seven-digit one and a blank one.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

import org.junit.Assert.assertEquals
import org.junit.Test

class ValidateCEPTest {

    @Test
    fun cepNeedsEightCharacters() {
        assertEquals(ValidationInitialQuoteResult(true), ValidateCEP().execute("01310100"))
        assertEquals(ValidationInitialQuoteResult(false, "CEP inválido"), ValidateCEP().execute("0131010"))
        // A lone space is treated as missing, so the required-field message comes back instead of
        // the length message.
        assertEquals(ValidationInitialQuoteResult(false, "Campo obrigatório"), ValidateCEP().execute(" "))
    }
}

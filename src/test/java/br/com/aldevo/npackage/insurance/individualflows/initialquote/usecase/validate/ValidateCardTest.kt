package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

import org.junit.Assert.assertEquals
import org.junit.Test

class ValidateCardTest {

    @Test
    fun cardFieldsRefuseLetters() {
        // "c" counts as 1 in the checksum, so only the character check refuses it
        assertEquals(ValidationInitialQuoteResult(true), ValidateCardNumber().execute("4111111111111111"))
        assertEquals(ValidationInitialQuoteResult(false, "Número do cartão inválido"), ValidateCardNumber().execute("411111111111111c"))
        assertEquals(ValidationInitialQuoteResult(false, "Validade incorreta"), ValidateValidity().execute("1a30"))
    }
}

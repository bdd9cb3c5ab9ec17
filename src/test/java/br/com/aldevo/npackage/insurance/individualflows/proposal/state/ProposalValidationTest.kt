package br.com.aldevo.npackage.insurance.individualflows.proposal.state

import org.junit.Assert.assertEquals
import org.junit.Test

class ProposalValidationTest {

    private fun errors(s: ProposalFormState) = listOf(
        s.firstConductorCnhError, s.firstConductorDateEmissionError, s.cepError, s.numberAddressError, s.chassiError,
        s.bonusCiError, s.numberApoliceError, s.inicioVigenciaError, s.fimVigenciaError
    )

    /** Phase 2 checks the licence alone: a CNH one digit short and a date typed with slashes fail; right ones clear every message. */
    @Test
    fun licencePhaseChecksTheCnhAndItsDate() {
        val wrong = getValidationErrors(ProposalFormState(), ProposalFormState(firstConductorCnh = "1234567890", firstConductorDateEmission = "15/03/2015"), "2")
        assertEquals(listOf("CNH inválido", "Data inválida", null, null, null, null, null, null, null), errors(wrong))
        val right = getValidationErrors(wrong, wrong.copy(firstConductorCnh = "12345678901", firstConductorDateEmission = "15032015", cepError = "CEP inválido"), "2")
        assertEquals(List(9) { null }, errors(right))
    }

    /** Phase 3 puts each message on its own field: a short CEP, no number, a good chassis, the bonus fields left empty. */
    @Test
    fun addressPhaseGivesEachFieldItsMessage() {
        val form = ProposalFormState(cep = "2004000", chassi = "9BWZZZ377VT004251", numberApolice = "1234567", inicioVigencia = "0101202")
        assertEquals(
            listOf(null, null, "CEP inválido", "Campo obrigatório", null, "Campo obrigatório", null, "Data inválida", "Campo obrigatório"),
            errors(getValidationErrors(form, form, "3"))
        )
    }
}

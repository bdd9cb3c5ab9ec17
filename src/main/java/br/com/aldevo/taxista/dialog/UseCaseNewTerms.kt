package br.com.aldevo.taxista.dialog

import br.com.aldevo.taxista.model.gson.DadosPerfilModel

class UseCaseNewTerms(private val terms: List<DadosPerfilModel.Termo>) {
    companion object {
        private const val ACCEPTED_TERM = 1
        private const val STANDARD_ID_ERROR = ""
    }

    // Id of the first term not yet accepted, or an empty string if there is none
    fun checkStatusNewTerms(): String = terms
        .firstOrNull { it.aceite != ACCEPTED_TERM }?.run {
            // A pending term with this name returns the empty id, as if no term were pending.
            if (nome == "vadetaxicontratacaoseguroporto") STANDARD_ID_ERROR
            else id.toString()
    } ?: STANDARD_ID_ERROR
}

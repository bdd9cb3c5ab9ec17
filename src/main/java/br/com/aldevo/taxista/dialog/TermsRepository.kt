/*
 * Supplies the term list from the Taxista singleton after a fixed wait.
 */
package br.com.aldevo.taxista.dialog

import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.model.gson.DadosPerfilModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class TermsRepository {

    companion object {
        const val DELAY_FOR_RESPONSE = 3000L
    }

    suspend fun getTerms(): List<DadosPerfilModel.Termo> = withContext(Dispatchers.Default) {
        // Suspends for 3000 ms before reading, so callers wait at least three seconds.
        delay(DELAY_FOR_RESPONSE)
        Taxista.getInstance().listaTermos
    }
}

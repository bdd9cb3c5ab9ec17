/*
 * Contract for the manager's remote calls, each returning its outcome as a ResponseState so
 * callers branch on success or error.
 */
package br.com.aldevo.npackage.insurance.manager.repository

import br.com.eldetia.monad.termos.TermoResponse
import br.com.aldevo.npackage.insurance.manager.model.DataWhatsappUrl
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

interface ManagerRepository {
    suspend fun updateTerms(id: String): ResponseState<TermoResponse>
    suspend fun getWhatsappUrl(): ResponseState<DataWhatsappUrl>
}

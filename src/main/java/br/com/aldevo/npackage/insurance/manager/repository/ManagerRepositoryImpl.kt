/*
 * Each method gets the service from the data source and makes one request. A thrown exception
 * other than cancellation becomes an error with a Portuguese fallback message. HTTP 200 becomes
 * success with the body, and any other code becomes an error with the status message.
 */
package br.com.aldevo.npackage.insurance.manager.repository

import br.com.eldetia.monad.termos.TermoResponse
import br.com.aldevo.npackage.insurance.manager.data.RemoteDataSourceManager
import br.com.aldevo.npackage.insurance.manager.model.DataWhatsappUrl
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlin.coroutines.cancellation.CancellationException

class ManagerRepositoryImpl(private val remoteDataSource: RemoteDataSourceManager) :
    ManagerRepository {

    override suspend fun updateTerms(id: String): ResponseState<TermoResponse> {
        val response = try {
            remoteDataSource.serviceManager().updateTerms(id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ResponseState.Error(e.message ?: "Erro ao atualizar termo")
        }

        // Only 200 counts as success; a 201 or 204, for example, goes to the error branch.
        return if (response.code() == 200) {
            // The body is asserted non-null, so a 200 with no body throws here instead of
            // returning an error.
            ResponseState.Success(response.body()!!)
        } else {
            ResponseState.Error(response.message())
        }
    }

    override suspend fun getWhatsappUrl(): ResponseState<DataWhatsappUrl> {
        val response = try {
            remoteDataSource.serviceManager().getWhatsapp()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }

        return if (response.code() == 200) {
            ResponseState.Success(response.body()!!)
        } else {
            ResponseState.Error(response.message())
        }
    }

}

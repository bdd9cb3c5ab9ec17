/*
 * Calls the remote offers service and turns each result into a ResponseState. Exceptions other
 * than coroutine cancellation become Error, using their message or a fallback text. An HTTP 200
 * becomes Success, and any other status becomes Error carrying the HTTP status message. Both
 * methods follow these same steps and share only the injected data source.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers.repository

import br.com.aldevo.npackage.insurance.individualflows.offers.data.InsuranceOffersRemoteDataSource
import br.com.aldevo.npackage.insurance.individualflows.offers.model.RequestChooseOffer
import br.com.aldevo.npackage.insurance.individualflows.offers.model.ResponseOffers
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlin.coroutines.cancellation.CancellationException

class InsuranceOffersRepositoryImpl(
    private val remoteDataSource: InsuranceOffersRemoteDataSource
) :
    InsuranceOffersRepository {

    override suspend fun getOffers(): ResponseState<ResponseOffers> {

        val response = try {
            remoteDataSource.insuranceOffersService().getOffers()
        } catch (ex: CancellationException) {
            // Rethrown so that cancelling the calling coroutine propagates instead of being
            // reported as a load error.
            throw ex
        } catch (ex: Exception) {
            return ResponseState.Error(message = ex.message ?: "Erro ao carregar dados")
        }

        // Only exactly 200 counts as success, so a 201 or 204 is returned as Error with
        // response.message().
        return if (response.code() == 200) {
            ResponseState.Success(data = (response.body()!!))
        } else {
            ResponseState.Error(message = response.message())
        }
    }

    override suspend fun chooseOffer(requestChooseOffer: RequestChooseOffer): ResponseState<String> {
        val response = try {
            remoteDataSource.insuranceOffersService().chooseOffer(requestChooseOffer)
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            return ResponseState.Error(message = ex.message ?: "Erro ao carregar dados")
        }

        return if (response.code() == 200) {
            // Success carries only the body's mensagem text, not the whole response body.
            ResponseState.Success(data = (response.body()!!.mensagem))
        } else {
            ResponseState.Error(message = response.message())
        }
    }
}

/*
 * Implements the repository by getting a service from the remote data source and calling one of
 * its suspending endpoints. Both methods take the same path: cancellation is rethrown, any other
 * exception becomes Error with its message or a fixed Portuguese fallback, HTTP 200 becomes
 * Success with the body, and every other status becomes Error with the response's status message.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.payment

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.CardFlagCodeResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.InstallmentResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.MethodPaymentRemoteDataSource
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlin.coroutines.cancellation.CancellationException

class MethodPaymentRepositoryImpl(private val remoteDataSource: MethodPaymentRemoteDataSource) :
    MethodPaymentRepository {
    override suspend fun getCodeFlagCard(): ResponseState<CardFlagCodeResponse> {
        val response = try {
            remoteDataSource.paymentMethodService().getCodeFlagCard()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ResponseState.Error(e.message ?: "Erro ao trazer dados do cartão")
        }

        // Only exactly 200 counts as success, so a 201 or 204 lands in the Error branch.
        return if (response.code() == 200) {
            ResponseState.Success(response.body()!!)
        } else {
            ResponseState.Error(response.message())
        }
    }

    override suspend fun getMethodPayment(): ResponseState<InstallmentResponse> {
        val response = try {
            remoteDataSource.paymentMethodService().getMethodPayment()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ResponseState.Error(e.message ?: "Erro ao trazer dados de pagamento")
        }

        return if (response.code() == 200) {
            ResponseState.Success(response.body()!!)
        } else {
            ResponseState.Error(response.message())
        }
    }
}

/*
 * Finishes a quote by getting a FinishQuoteService from the remote data source, posting one of
 * four request bodies and turning the HTTP outcome into a ResponseState. All four methods follow
 * the same steps. Exceptions from building the service or sending the request become an Error,
 * while cancellation is rethrown. A 200 yields Success with the body's mensagem, and any other
 * status yields Error with the status message.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.NewCardPortoRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.OtherCardRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.PaymentBankRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.PortoDataRequest
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlin.coroutines.cancellation.CancellationException

/**
 * The service is requested from the data source on every call rather than stored in this class.
 */
class FinishQuoteRepositoryImpl(
    private val remoteDataSource: MethodPaymentRemoteDataSource
) : FinishQuoteRepository {

    override suspend fun finishQuoteOtherCard(finishQuoteRequest: OtherCardRequest): ResponseState<String> {
        val response = try {
            val service = remoteDataSource.finishQuoteService()
            service.finishQuoteOtherCard(finishQuoteRequest)
        } catch (error: CancellationException) {
            // Rethrowing keeps coroutine cancellation propagating, since the broad Exception
            // handler below would otherwise turn it into an Error result.
            throw error
        } catch (error: Exception) {
            // An exception with a null message falls back to the fixed text.
            return ResponseState.Error(error.message ?: "Erro ao passar de etapa")
        }
        return response.run {
            // Only exactly 200 counts as success, so a 201 or 204 takes the else branch and
            // becomes an Error carrying the HTTP reason phrase.
            when (code()) {
                200 -> ResponseState.Success(body()!!.mensagem)
                else -> ResponseState.Error(message())
            }
        }
    }

    override suspend fun finishQuoteBank(finishQuoteRequest: PaymentBankRequest): ResponseState<String> {
        val response = try {
            val service = remoteDataSource.finishQuoteService()
            service.finishQuoteBank(finishQuoteRequest)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Exceptions from building the request or from the network become an Error rather than
            // reaching the caller, as in the other methods.
            return ResponseState.Error(error.message ?: "Erro ao passar de etapa")
        }
        return response.run {
            when (code()) {
                200 -> ResponseState.Success(body()!!.mensagem)
                else -> ResponseState.Error(message())
            }
        }
    }

    override suspend fun finishQuotePorto(finishQuoteRequest: PortoDataRequest): ResponseState<String> {
        val response = try {
            val service = remoteDataSource.finishQuoteService()
            service.finishQuotePorto(finishQuoteRequest)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            return ResponseState.Error(error.message ?: "Erro ao passar de etapa")
        }
        return response.run {
            when (code()) {
                200 -> ResponseState.Success(body()!!.mensagem)
                else -> ResponseState.Error(message())
            }
        }
    }

    override suspend fun finishQuoteNewCardPorto(finishQuoteRequest: NewCardPortoRequest): ResponseState<String> {
        val response = try {
            val service = remoteDataSource.finishQuoteService()
            service.finishQuoteNewCardPorto(finishQuoteRequest)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            return ResponseState.Error(error.message ?: "Erro ao passar de etapa")
        }
        return response.run {
            when (code()) {
                // The success text is the mensagem field of the parsed
                // ErrorFinishInsuranceResponse body.
                200 -> ResponseState.Success(body()!!.mensagem)
                else -> ResponseState.Error(message())
            }
        }
    }
}

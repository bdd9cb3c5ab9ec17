/*
 * Requests and validates two-step codes through the service from RemoteDataSource, flattening each
 * outcome to a String: the server's message or the validation data's text on success, the
 * exception message or a fixed fallback on failure. Cancellation is rethrown rather than
 * converted.
 */
package br.com.aldevo.taxista.activity.deletion.data.repository.twosteps

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException
import br.com.aldevo.taxista.activity.deletion.data.remote.RemoteDataSource
import br.com.aldevo.taxista.activity.deletion.data.remote.request.RequestValidationCode

class CodeTwoStepsRepositoryImpl(
    private val remoteDataSource: RemoteDataSource
) : CodeTwoStepsRepository {

    override suspend fun getCodeTwoSteps(): String {
        return try {
            val codeTwoStepsService = remoteDataSource.serviceCodeTwoSteps()

            val requestNumberCode = codeTwoStepsService.sendNumberCode()
            requestNumberCode.mensagem
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Throwable) {
            exception.message ?: "Erro ao enviar código"
        }
    }

    override suspend fun validateCode(request: RequestValidationCode): String {
        return try {
            val codeTwoStepsService = remoteDataSource.serviceCodeTwoSteps()

            val responseProtocol = codeTwoStepsService.validateCodeSms(request)
            Log.e("responseValidateRepos", responseProtocol.data.toString())
            // The data is stringified with toString(), so if data is null the caller receives the
            // text "null".
            responseProtocol.data.toString()
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Throwable) {
            Log.e("responseErrorValidate", exception.message ?: "Erro ao Validar")
            exception.message ?: "Erro ao validar"
        }
    }
}

package br.com.aldevo.taxista.activity.deletion.data.remote

import br.com.aldevo.taxista.activity.deletion.data.remote.service.DeleteService
import br.com.aldevo.taxista.activity.deletion.data.remote.service.PendencyService
import br.com.aldevo.taxista.activity.deletion.data.remote.service.TwoStepsService

/**
 * Supplies the API services that the account deletion repositories and the insurance initial quote call.
 */
interface RemoteDataSource {
    suspend fun serviceDeleteUser(): DeleteService
    suspend fun servicePendency(): PendencyService
    suspend fun serviceCodeTwoSteps(): TwoStepsService
    suspend fun <T> serviceInitialQuote(): T
}

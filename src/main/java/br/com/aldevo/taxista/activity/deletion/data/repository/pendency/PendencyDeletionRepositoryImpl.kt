/*
 * Fetches pending-deletion data from the pendency service that RemoteDataSource supplies,
 * returning its reply unchanged.
 */
package br.com.aldevo.taxista.activity.deletion.data.repository.pendency

import br.com.aldevo.taxista.activity.deletion.data.remote.RemoteDataSource
import br.com.aldevo.taxista.activity.deletion.data.remote.response.PendencyDeletionDataResponse

class PendencyDeletionRepositoryImpl(
    private val remoteDataSource: RemoteDataSource
) : PendencyDeletionRepository {

    override suspend fun getPendencyDeletionData(): PendencyDeletionDataResponse {
        val pendencyService = remoteDataSource.servicePendency()

        // No catch here, so any exception from the call reaches the caller.
        return pendencyService.getPendency()
    }
}

/*
 * Contract for fetching the pending-deletion data, returned directly without a ResponseState
 * wrapper.
 */
package br.com.aldevo.taxista.activity.deletion.data.repository.pendency

import br.com.aldevo.taxista.activity.deletion.data.remote.response.PendencyDeletionDataResponse

interface PendencyDeletionRepository {
    suspend fun getPendencyDeletionData(): PendencyDeletionDataResponse
}

/*
 * Contract for fetching inspection status, wrapping the outcome as a ResponseState success or
 * error.
 */
package br.com.aldevo.npackage.insurance.inspection.service

import br.com.aldevo.npackage.insurance.inspection.model.InspectionResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

interface InspectionRepository {
    suspend fun getStatusResponse(): ResponseState<InspectionResponse>
}

/*
 * Retrofit contract with one suspending PUT that sends a CanceledRideSchedulingRequest as the
 * body.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.data.remote

import br.com.aldevo.taxista.activity.agendamento.cancelar.data.model.CancelRideSchedulingResponse
import br.com.aldevo.taxista.activity.agendamento.cancelar.data.model.CanceledRideSchedulingRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT

interface CancelRideSchedulingService {
    /**
     * The relative path is appended to the base URL given when the service is built, and Response
     * exposes the HTTP code.
     */
    @PUT("chamada/cancelar")
    suspend fun cancelRideScheduling(@Body cancelRequest: CanceledRideSchedulingRequest): Response<CancelRideSchedulingResponse>
}

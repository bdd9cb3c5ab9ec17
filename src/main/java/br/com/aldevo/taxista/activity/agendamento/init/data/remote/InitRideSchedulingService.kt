/*
 * Declares one Retrofit POST to agendamentos/atender, with hash and idChamada sent as query
 * parameters.
 */
package br.com.aldevo.taxista.activity.agendamento.init.data.remote

import br.com.aldevo.taxista.activity.agendamento.init.data.model.InitRideSchedulingResponse
import retrofit2.Response
import retrofit2.http.POST
import retrofit2.http.Query

interface InitRideSchedulingService {
    /**
     * Returns the raw Response, so callers check the HTTP status and a possibly null body.
     */
    @POST("agendamentos/atender")
    suspend fun initRideScheduling(
        @Query("hash") hash: String,
        @Query("idChamada") idChamada: String
    ): Response<InitRideSchedulingResponse>}

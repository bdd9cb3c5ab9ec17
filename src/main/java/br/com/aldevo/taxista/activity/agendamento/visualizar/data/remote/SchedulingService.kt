package br.com.aldevo.taxista.activity.agendamento.visualizar.data.remote

import br.com.aldevo.taxista.activity.agendamento.visualizar.model.RideSchedulingResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * One page of the driver's scheduled rides, those to be done and those cancelled, in the order asked
 * for ("asc" or "desc").
 */
interface SchedulingService {

    @GET("agendamentos")
    suspend fun getScheduling(
        @Query("hash") hash: String,
        @Query("page") page: String,
        @Query("pageSize") pageSize: String,
        @Query("order") order: String
    ): Response<RideSchedulingResponse>
}

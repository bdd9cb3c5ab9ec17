/*
 * Retrofit interface for the cancelled-scheduling endpoints: a GET lists them and a POST confirms
 * one. Every argument is sent as a URL query parameter, never in a request body.
 */
package br.com.aldevo.taxista.activity.agendamento.listacancelados.service

import br.com.aldevo.taxista.activity.agendamento.listacancelados.model.ListSchedulingCanceledResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ListSchedulingCanceledService {

    @GET("agendamentos/cancelados")
    suspend fun getListSchedulingCanceled(@Query("hash") hash: String): Response<ListSchedulingCanceledResponse>

    @POST("agendamentos/confirmar")
    suspend fun updateListSchedulingCanceled(
        @Query("hash") hash: String,
        @Query("idChamada") idChamada: String
    ): Response<ListSchedulingCanceledResponse>
}

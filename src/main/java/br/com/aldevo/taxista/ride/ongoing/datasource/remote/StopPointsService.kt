/*
 * Retrofit interface for both calls; each returns the raw Response so the repository can check the
 * HTTP code and body itself.
 */
package br.com.aldevo.taxista.ride.ongoing.datasource.remote

import br.com.aldevo.taxista.ride.ongoing.datasource.model.RouteStopPointsResponse
import br.com.aldevo.taxista.ride.ongoing.datasource.model.StopPointsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Definição de consumo de serviço
 */
interface StopPointsService {

    /**
     * status fills the path segment, while hash and id are sent as query parameters, so the POST
     * carries no body.
     */
    @POST("pontosDeParada/{status}")
    suspend fun updateStopPoints(
        @Path("status") status: String,
        @Query("hash") hash: String,
        @Query(
            "id"
        ) id: String
    ): Response<StopPointsResponse>

    /**
     * The fixed query parameters in the annotation are merged with loc and instructions. Each list
     * element becomes its own loc parameter, sent without further encoding. Example: loc [a, b]
     * yields loc=a&loc=b.
     */
    @GET("viaroute?z=14&output=json")
    suspend fun routeStopPoints(
        @Query("loc", encoded = true) loc: List<String>,
        @Query("instructions") instructions: Boolean = false
    ): Response<RouteStopPointsResponse>

}

/*
 * Declares the Retrofit GET that fetches the pending items.
 */
package br.com.aldevo.taxista.activity.deletion.data.remote.service

import br.com.aldevo.taxista.activity.deletion.data.remote.response.PendencyDeletionDataResponse
import retrofit2.http.GET

interface PendencyService {

    /**
     * The body is returned directly, so an HTTP error surfaces as a thrown HttpException.
     */
    @GET("pendencias")
    suspend fun getPendency(
    ): PendencyDeletionDataResponse

}

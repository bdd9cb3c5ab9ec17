/*
 * Declares the Retrofit DELETE call that removes the user's account.
 */
package br.com.aldevo.taxista.activity.deletion.data.remote.service

import br.com.aldevo.taxista.activity.deletion.data.remote.response.DeleteUserResponse
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Query

interface DeleteService {

    /**
     * Because the result is wrapped in Response, non-2xx replies return normally instead of
     * throwing, so callers must check isSuccessful.
     */
    @DELETE("taxistas/deletar")
    suspend fun deleteUser(
        @Query("motivo") reasonDelete: String,
        @Query("hash") hash: String,
    ): Response<DeleteUserResponse>
}

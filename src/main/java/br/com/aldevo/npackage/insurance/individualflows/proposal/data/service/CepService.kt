/*
 * Declares a Retrofit GET lookup that takes a CEP and returns the whole HTTP response wrapping
 * CepResponse.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.data.service

import br.com.aldevo.npackage.insurance.individualflows.proposal.model.CepResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface CepService {
    /**
     * The country query parameter defaults to BR when callers omit it.
     */
    @GET("zip/")
    suspend fun getCepData(@Query("data") cep: String, @Query("country") country: String = "BR" ): Response<CepResponse>
}

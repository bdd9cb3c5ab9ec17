/*
 * Declares a parameterless Retrofit GET that fetches a ValueListResponse and returns the whole
 * HTTP response, so callers check the status themselves.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.data.service

import br.com.aldevo.npackage.insurance.individualflows.proposal.model.ValueListResponse
import retrofit2.Response
import retrofit2.http.GET

interface ListValueService {

    @GET("taxistaSeguro/contratacao/lista/faixasDeRenda")
    suspend fun getListValue(): Response<ValueListResponse>
}

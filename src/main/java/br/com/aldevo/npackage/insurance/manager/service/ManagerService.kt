/*
 * Declares Retrofit suspend endpoints; each returns a raw Response, so callers must check
 * isSuccessful and read the body themselves.
 */
package br.com.aldevo.npackage.insurance.manager.service

import br.com.eldetia.monad.termos.TermoResponse
import br.com.aldevo.npackage.insurance.manager.model.DataWhatsappUrl
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface ManagerService {
    @GET("taxistaSeguro/contratacao/corretor/whatsapp")
    suspend fun getWhatsapp(): Response<DataWhatsappUrl>

    /**
     * The id fills the {id} path segment, which Retrofit URL-encodes by default.
     */
    @PUT("termo/aceite/{id}")
    suspend fun updateTerms(
        @Path("id") id: String
    ): Response<TermoResponse>
}

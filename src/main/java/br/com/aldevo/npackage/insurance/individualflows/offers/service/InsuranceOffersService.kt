/*
 * Declares the Retrofit suspend endpoints for the insurance offers stage: one fetches the
 * proposals, and the other posts the chosen offer and receives the next-stage response.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers.service

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.NextStageResponse
import br.com.aldevo.npackage.insurance.individualflows.offers.model.RequestChooseOffer
import br.com.aldevo.npackage.insurance.individualflows.offers.model.ResponseOffers
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface InsuranceOffersService {

    @GET("taxistaSeguro/contratacao/propostas")
    suspend fun getOffers(): Response<ResponseOffers>

    /**
     * The stage name and the trailing 1 are fixed in the path, so every call posts to this one
     * stage.
     */
    @POST("taxistaSeguro/contratacao/estagio/OFERTAS_DE_SEGURO/1")
    suspend fun chooseOffer(@Body requestChooseOffer: RequestChooseOffer): Response<NextStageResponse>

}

/*
 * Declares the Retrofit endpoints that finish a quote. All four post to the same relative path and
 * differ only in the request body type. Each returns the raw Response, so callers can read both
 * the status code and a parsed ErrorFinishInsuranceResponse body.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.NewCardPortoRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.OtherCardRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.PaymentBankRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.PortoDataRequest
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.finish.model.ErrorFinishInsuranceResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface FinishQuoteService {

    /**
     * The path is relative, so it resolves against the base URL of the Retrofit instance that
     * creates this interface.
     */
    @POST("taxistaSeguro/contratacao/finaliza")
    suspend fun finishQuoteOtherCard(@Body otherCardRequest: OtherCardRequest) : Response<ErrorFinishInsuranceResponse>

    @POST("taxistaSeguro/contratacao/finaliza")
    suspend fun finishQuoteBank(@Body bankRequest: PaymentBankRequest) : Response<ErrorFinishInsuranceResponse>

    @POST("taxistaSeguro/contratacao/finaliza")
    suspend fun finishQuotePorto(@Body portoRequest: PortoDataRequest) : Response<ErrorFinishInsuranceResponse>

    @POST("taxistaSeguro/contratacao/finaliza")
    suspend fun finishQuoteNewCardPorto(@Body portoRequest: NewCardPortoRequest) : Response<ErrorFinishInsuranceResponse>

}

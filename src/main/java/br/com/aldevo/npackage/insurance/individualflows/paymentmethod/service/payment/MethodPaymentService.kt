/*
 * Retrofit interface with two suspending GET endpoints that resolve against the client's base URL.
 * Each returns the raw Response, so callers read the status code and body themselves.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.service.payment

import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.CardFlagCodeResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.InstallmentResponse
import retrofit2.Response
import retrofit2.http.GET

interface MethodPaymentService {

    @GET("taxistaSeguro/contratacao/lista/CartaoBandeira")
    suspend fun getCodeFlagCard() : Response<CardFlagCodeResponse>

    @GET("taxistaSeguro/contratacao/lista/formasPagamento")
    suspend fun getMethodPayment() : Response<InstallmentResponse>
}

/*
 * Declares the Retrofit calls for two-step SMS verification: one asks for a code to be sent, the
 * other submits a code for validation, and both parse the reply as CodeTwoStepsResponse.
 */
package br.com.aldevo.taxista.activity.deletion.data.remote.service

import br.com.aldevo.taxista.activity.deletion.data.remote.request.RequestValidationCode
import br.com.aldevo.taxista.activity.deletion.data.remote.response.CodeTwoStepsResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface TwoStepsService {

    /**
     * The call sends no parameters or body.
     */
    @POST("sms/enviar")
    suspend fun sendNumberCode(
    ): CodeTwoStepsResponse


    @POST("sms/validar")
    suspend fun validateCodeSms(
        @Body request: RequestValidationCode
    ): CodeTwoStepsResponse


}

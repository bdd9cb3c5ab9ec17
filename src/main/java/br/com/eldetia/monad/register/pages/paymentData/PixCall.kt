package br.com.eldetia.monad.register.pages.paymentData

import br.com.eldetia.monad.register.pages.paymentData.pixget.PixGetCall

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * The driver's Pix key: getPix on the driver base (Urls.url_taxi_driver_get_pix), createPix and
 * sendPix (the update of an existing key) on the Pix base (Urls.url_taxi_driver_pix).
 */
interface PixCall {
    @GET("pix")
    fun getPix(): Call<PixGetCall>

    @POST(".")
    fun createPix(@Body body: PixSendModel): Call<PixSendModel>

    @PUT(".")
    fun sendPix(@Body body: PixSendModel): Call<PixSendModel>
}

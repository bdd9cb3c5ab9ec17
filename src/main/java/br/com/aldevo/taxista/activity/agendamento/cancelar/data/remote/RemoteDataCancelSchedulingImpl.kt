/*
 * Builds a new Retrofit instance on every serviceCancelScheduling call, wiring in the OkHttp
 * client, logging interceptor and Gson converter from RetrofitBuilder, and returns the cancel
 * service from it.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.data.remote

import br.com.aldevo.taxista.activity.deletion.data.remote.RetrofitBuilder
import retrofit2.Retrofit

class RemoteDataCancelSchedulingImpl: RemoteDataCancelScheduling {

    override suspend fun serviceCancelScheduling(): CancelRideSchedulingService {
        // Nothing is cached, so each cancellation builds a fresh client.
        return Retrofit.Builder()
            .baseUrl("https://api.ride-backend.example:4443/v3/")
            .client(
                RetrofitBuilder.provideOkHttpClient(
                RetrofitBuilder.provideLoggingInterceptor()))
            .addConverterFactory(RetrofitBuilder.provideGsonConverterFactory())
            .build()
            .create(CancelRideSchedulingService::class.java)
    }

}

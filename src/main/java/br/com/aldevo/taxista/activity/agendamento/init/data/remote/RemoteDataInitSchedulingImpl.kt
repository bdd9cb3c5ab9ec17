/*
 * Builds the scheduling service with Retrofit, reusing the OkHttp client, logging interceptor and
 * Gson converter from RetrofitBuilder.
 */
package br.com.aldevo.taxista.activity.agendamento.init.data.remote

import br.com.aldevo.taxista.activity.deletion.data.remote.RetrofitBuilder
import retrofit2.Retrofit

class RemoteDataInitSchedulingImpl: RemoteDataInitRideScheduling {
    override suspend fun serviceInitScheduling(): InitRideSchedulingService {
        // A new Retrofit instance is built on every call; the base URL ends in a slash, so
        // agendamentos/atender resolves under api/v2.
        return Retrofit.Builder()
            .baseUrl("https://api.service.example:4443/api/v2/")
            .client(RetrofitBuilder.provideOkHttpClient(RetrofitBuilder.provideLoggingInterceptor()))
            .addConverterFactory(RetrofitBuilder.provideGsonConverterFactory())
            .build()
            .create(InitRideSchedulingService::class.java)
    }
}

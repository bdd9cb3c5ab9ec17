/*
 * Builds Retrofit service proxies for the scheduling API. Each method builds the same chain from
 * RetrofitBuilder: a logging interceptor goes into an OkHttp client, and a Gson converter is
 * added, all against one fixed base URL. It then creates the requested interface. Nothing is
 * cached, so each call yields a new client and proxy.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.data.remote

import br.com.aldevo.taxista.activity.agendamento.listacancelados.service.ListSchedulingCanceledService
import br.com.aldevo.taxista.activity.deletion.data.remote.RetrofitBuilder

import retrofit2.Retrofit

class RetrofitRemoteScheduling : RemoteDataSourceScheduling{

    override suspend fun serviceScheduling(): SchedulingService {
        val logging = RetrofitBuilder.provideLoggingInterceptor()
        val okhttp = RetrofitBuilder.provideOkHttpClient(logging)
        val gson = RetrofitBuilder.provideGsonConverterFactory()
        // The base URL ends with a slash so that relative endpoint paths declared on the service
        // interfaces resolve under api/v2/.
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.ride.example:4443/api/v2/")
            .client(okhttp)
            .addConverterFactory(gson)
            .build()

        return retrofit.create(SchedulingService::class.java)
    }

    override suspend fun serviceListSchedulingCanceled(): ListSchedulingCanceledService {
        val logging = RetrofitBuilder.provideLoggingInterceptor()
        val okhttp = RetrofitBuilder.provideOkHttpClient(logging)
        val gson = RetrofitBuilder.provideGsonConverterFactory()
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.ride.example:4443/api/v2/")
            .client(okhttp)
            .addConverterFactory(gson)
            .build()

        return retrofit.create(ListSchedulingCanceledService::class.java)
    }
}

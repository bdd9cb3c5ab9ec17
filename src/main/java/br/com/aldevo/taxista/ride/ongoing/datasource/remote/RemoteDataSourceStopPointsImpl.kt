/*
 * Builds a StopPointsService through Retrofit for each of two hosts: serviceStopPoints targets the
 * stop-point API and serviceRoute targets the route server. Both use the same OkHttp client setup,
 * with a logging interceptor and a Gson converter from RetrofitBuilder, so responses decode into
 * the model classes. Each call builds a new Retrofit instance, and nothing is kept between calls.
 */
package br.com.aldevo.taxista.ride.ongoing.datasource.remote

import br.com.aldevo.taxista.activity.deletion.data.remote.RetrofitBuilder
import retrofit2.Retrofit

class RemoteDataSourceStopPointsImpl : RemoteDataSourceStopPoints {

    /**
     * Serves updateStopPoints, whose relative path pontosDeParada/{status} resolves under the
     * api/v2/ base. The base must keep its trailing slash, because Retrofit rejects a base URL
     * that does not end in one.
     */
    override suspend fun serviceStopPoints(): StopPointsService {
        return Retrofit.Builder()
            .baseUrl("https://api.rides.example:4443/api/v2/")
            .client(
                RetrofitBuilder.provideOkHttpClient(
                    RetrofitBuilder.provideLoggingInterceptor()
                )
            )
            .addConverterFactory(RetrofitBuilder.provideGsonConverterFactory())
            .build()
            .create(StopPointsService::class.java)
    }

    /**
     * Points at the route server; use this instance only for routeStopPoints.
     */
    override suspend fun serviceRoute(): StopPointsService {
        return Retrofit.Builder()
            .baseUrl("http://routes.rides.example/")
            .client(
                RetrofitBuilder.provideOkHttpClient(
                    RetrofitBuilder.provideLoggingInterceptor()
                )
            )
            .addConverterFactory(RetrofitBuilder.provideGsonConverterFactory())
            .build()
            .create(StopPointsService::class.java)
    }
}

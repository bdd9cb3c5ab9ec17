/*
 * Supplies InspectionService by building a Retrofit client with the OkHttp client, logging
 * interceptor and Gson converter taken from RetrofitBuilder.
 */
package br.com.aldevo.npackage.insurance.inspection.service

import br.com.aldevo.taxista.activity.deletion.data.remote.RetrofitBuilder
import retrofit2.Retrofit

class InspectionRemoteDataSourceImpl : InspectionRemoteDataSource {

    override suspend fun inspectionService(): InspectionService {
        // A fresh Retrofit instance and service proxy are built on every call, and nothing is
        // cached here.
        return Retrofit.Builder()
            .baseUrl("https://api.example:4443/v3/")
            .client(
                RetrofitBuilder.provideOkHttpClient(
                    RetrofitBuilder.provideLoggingInterceptor()
                )
            )
            .addConverterFactory(RetrofitBuilder.provideGsonConverterFactory())
            .build()
            .create(InspectionService::class.java)
    }
}

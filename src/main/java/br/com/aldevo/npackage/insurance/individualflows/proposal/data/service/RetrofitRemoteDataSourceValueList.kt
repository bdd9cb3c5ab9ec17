/*
 * Two services come from the injected Retrofit instance, while the CEP service gets its own
 * Retrofit with a different base URL.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.data.service

import br.com.aldevo.taxista.activity.deletion.data.remote.RetrofitBuilder
import retrofit2.Retrofit

class RetrofitRemoteDataSourceValueList(
    private val retrofit: Retrofit
) : RemoteDataSourceValueList {

    /**
     * Each call asks Retrofit for a new service proxy, and nothing is cached here.
     */
    override suspend fun serviceListValue(): ListValueService = retrofit.create(ListValueService::class.java)

    override suspend fun serviceNextStateProposal(): NextStateProposalService = retrofit.create(
        NextStateProposalService::class.java
    )

    /**
     * Builds a new Retrofit on every call, using RetrofitBuilder's OkHttp client, logging
     * interceptor and Gson converter, so the injected instance's settings do not apply.
     */
    override suspend fun serviceCepData(): CepService {
        return Retrofit.Builder()
            .baseUrl("http://quest.example/v1/")
            .client(
                RetrofitBuilder.provideOkHttpClientV1(
                    RetrofitBuilder.provideLoggingInterceptor()
                )
            )
            .addConverterFactory(RetrofitBuilder.provideGsonConverterFactory())
            .build()
            .create(CepService::class.java)
    }
}

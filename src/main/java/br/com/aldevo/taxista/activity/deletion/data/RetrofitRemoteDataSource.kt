/*
 * Builds the deletion and insurance quote services from the Retrofit passed in. Every call makes a
 * new proxy with retrofit.create, which sends no request itself.
 */
package br.com.aldevo.taxista.activity.deletion.data

import br.com.aldevo.taxista.activity.deletion.data.remote.RemoteDataSource
import br.com.aldevo.taxista.activity.deletion.data.remote.service.DeleteService
import br.com.aldevo.taxista.activity.deletion.data.remote.service.PendencyService
import br.com.aldevo.taxista.activity.deletion.data.remote.service.TwoStepsService
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.InitialQuoteService
import retrofit2.Retrofit

class RetrofitRemoteDataSource(private val retrofit: Retrofit) : RemoteDataSource {
    override suspend fun serviceDeleteUser(): DeleteService = retrofit.create(DeleteService::class.java)

    override suspend fun servicePendency(): PendencyService = retrofit.create(PendencyService::class.java)

    override suspend fun serviceCodeTwoSteps(): TwoStepsService = retrofit.create(TwoStepsService::class.java)

    /**
     * T is erased, so the cast never fails here; a caller that asks for any type but
     * InitialQuoteService gets a ClassCastException where it uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun <T> serviceInitialQuote(): T = retrofit.create(InitialQuoteService::class.java) as T
}

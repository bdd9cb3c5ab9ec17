/*
 * Builds the remote service from an injected Retrofit instance, backing the data source contract
 * that repositories use.
 */
package br.com.aldevo.npackage.insurance.manager.data

import br.com.aldevo.npackage.insurance.manager.service.ManagerService
import retrofit2.Retrofit

class RetrofitRemoteDataSourceManager(private val retrofit: Retrofit) : RemoteDataSourceManager {
    /**
     * Calls create on every invocation instead of keeping the result in a field.
     */
    override suspend fun serviceManager(): ManagerService {
        return retrofit.create(ManagerService::class.java) // serviço da api
    }
}

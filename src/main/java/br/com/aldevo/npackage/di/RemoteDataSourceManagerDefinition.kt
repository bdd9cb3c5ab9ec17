/*
 * Binds the insurance RemoteDataSourceManager interface to RetrofitRemoteDataSourceManager, built
 * directly from the Retrofit the given scope resolves.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.manager.data.RemoteDataSourceManager
import br.com.aldevo.npackage.insurance.manager.data.RetrofitRemoteDataSourceManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object RemoteDataSourceManagerDefinition : Function2<Scope, ParametersHolder, RemoteDataSourceManager> {
    /**
     * Only the Retrofit dependency comes from the scope; injection parameters are ignored, and a
     * missing Retrofit makes Koin throw.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): RemoteDataSourceManager = RetrofitRemoteDataSourceManager(scope.get<Retrofit>())
}

/*
 * Binds the account-deletion RemoteDataSource interface to RetrofitRemoteDataSource, constructed
 * directly with the scope's Retrofit.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.taxista.activity.deletion.data.RetrofitRemoteDataSource
import br.com.aldevo.taxista.activity.deletion.data.remote.RemoteDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal object RemoteDataSourceDefinition : Function2<Scope, ParametersHolder, RemoteDataSource> {
    /**
     * Callers receive only the interface type; the parameters holder is never consulted.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): RemoteDataSource = RetrofitRemoteDataSource(scope.get<Retrofit>())
}

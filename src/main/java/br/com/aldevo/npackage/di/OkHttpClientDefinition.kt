/*
 * Builds an OkHttpClient for Koin from the HttpLoggingInterceptor resolved in the scope.
 */
package br.com.aldevo.npackage.di

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OkHttpClientDefinition : Function2<Scope, ParametersHolder, OkHttpClient> {
    /**
     * Needs an HttpLoggingInterceptor definition in the same container; parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): OkHttpClient = createOkHttpClient(scope.get<HttpLoggingInterceptor>())
}

package br.com.aldevo.npackage.di

import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Ignores its parameters. Each invocation builds the interceptor through
 * createHttpLoggingInterceptor.
 */
internal object LoggingInterceptorDefinition : Function2<Scope, ParametersHolder, HttpLoggingInterceptor> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): HttpLoggingInterceptor = createHttpLoggingInterceptor()
}

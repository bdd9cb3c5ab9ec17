package br.com.aldevo.npackage.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import retrofit2.Retrofit

/**
 * Koin definition that ignores its parameters. The type passed to scope.get() is inferred from
 * createRetrofit's argument, so that type must be registered.
 */
internal val RetrofitProvider: (Scope, ParametersHolder) -> Retrofit = { scope, _ ->
    createRetrofit(scope.get())
}

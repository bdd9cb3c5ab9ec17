/*
 * Completes a CPF check. For each result it wraps the same two caller callbacks in a
 * CpfErrorMessageCallback and a CpfResponseCallback, and lets unwrap route the Either to the
 * handler matching its type.
 */
package br.com.eldetia.monad.register.rpc

import arrow.core.Either
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.rpc.model.LegacyResponse

internal class CheckCpfCallback(private val errorCallback: (String) -> Unit, private val successCallback: () -> Unit) : (Either<ErrorT, LegacyResponse<Any>>) -> Unit {
    override fun invoke(it: Either<ErrorT, LegacyResponse<Any>>) {
        val errorMessageCallback = CpfErrorMessageCallback(errorCallback)
        val responseCallback = CpfResponseCallback(errorCallback, successCallback)

        it.unwrap(errorMessageCallback, responseCallback)
    }

}

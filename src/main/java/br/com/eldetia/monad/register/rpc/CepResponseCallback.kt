/*
 * Splits a parsed CEP result between the caller's error and success callbacks, logging each step
 * at error level.
 */
package br.com.eldetia.monad.register.rpc

import android.util.Log
import arrow.core.Either
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.register.model.DadosCep
import br.com.eldetia.monad.rpc.model.LegacyResponse

internal class CepResponseCallback(
    private val errorCallback: (String) -> Unit,
    private val successCallback: (DadosCep) -> Unit
) : (Either<ErrorT, LegacyResponse<DadosCep>>) -> Unit {

    override fun invoke(it: Either<ErrorT, LegacyResponse<DadosCep>>) {
        Log.e("Data getCep IT    ", " ERRO $it")
        when (it) {
            is Either.Left -> {
                Log.e("Data getCep erro   ", " ERRO")
                // The caller receives the ErrorT's toString text, not a separate message field.
                errorCallback(it.a.toString())
            }
            is Either.Right -> {
                Log.e("Data getCep 2  ", " ${it.b.data}")
                // A null data field still counts as success and yields a default-constructed
                // DadosCep.
                successCallback(it.b.data ?: DadosCep())
            }
        }
    }
}

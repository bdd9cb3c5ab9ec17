/*
 * Splits an Either result into two callbacks: an ErrorT goes to errorcallback as its toString
 * text, and a LegacyResponse passes only its data, possibly null, to successCallback. The
 * response's erro flag and mensagem are not examined here.
 */
package br.com.eldetia.monad.register.rpc

import arrow.core.Either

import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.rpc.model.LegacyResponse

internal class RawDataCallback(val errorcallback: (String)->Unit,
                                     val successCallback: (DataModel?) -> Unit ) : (Either<ErrorT, LegacyResponse<DataModel>>) -> Unit {
    override fun invoke(it: Either<ErrorT, LegacyResponse<DataModel>>) {
        when (it) {
            is Either.Left ->   errorcallback(it.a.toString())
            is Either.Right -> successCallback(it.b.data)
        }
    }
}

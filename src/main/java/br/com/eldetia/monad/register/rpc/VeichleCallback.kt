/*
 * Sends an ErrorT to errorcallback as its toString text and turns a response's DataModel into a
 * VeichleViewModel for successCallback.
 */
package br.com.eldetia.monad.register.rpc

import arrow.core.Either

import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.register.model.toVeichleData
import br.com.eldetia.monad.register.pages.vehicle.VeichleViewModel
import br.com.eldetia.monad.rpc.model.LegacyResponse

/**
 * Like RawDataCallback, but converts data into a VeichleViewModel before passing it on.
 */
internal class VeichleCallback(val errorcallback: (String)->Unit,
                                     val successCallback: (VeichleViewModel) -> Unit ) : (Either<ErrorT, LegacyResponse<DataModel>>) -> Unit {
    override fun invoke(it: Either<ErrorT, LegacyResponse<DataModel>>) {
        when (it) {
            is Either.Left ->   errorcallback(it.a.toString())
            is Either.Right -> {
                // successCallback never gets null: when data is null, a default VeichleViewModel()
                // is passed instead. The response's erro flag and mensagem are not consulted, so
                // an error-flagged response still reaches successCallback.
                successCallback(it.b.data?.toVeichleData() ?: VeichleViewModel())
            }
        }
    }
}

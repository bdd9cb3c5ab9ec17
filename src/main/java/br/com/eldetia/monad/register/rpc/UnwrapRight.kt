/*
 * Routes a LegacyResponse by its erro flag: only true calls errorcallback with mensagem, a null
 * mensagem becoming an empty string; false or null calls successCallback.
 */
package br.com.eldetia.monad.register.rpc

import br.com.eldetia.monad.rpc.model.LegacyResponse

internal class UnwrapRight(val errorcallback: (String)->Unit,
                                     val successCallback: () -> Unit) : (LegacyResponse<*>) -> Unit {
    override  fun invoke(it: LegacyResponse<*>) {
        if (it.erro == true) {
            errorcallback(it.mensagem ?: "")
        } else {
            successCallback()
        }

    }

}

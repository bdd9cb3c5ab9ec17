/*
 * Adapts an ErrorT handler to a string one by passing the error's toString text.
 */
package br.com.eldetia.monad.register.rpc

import br.com.eldetia.monad.common.select.ErrorT

internal class CpfErrorMessageCallback(private val errorCallback: (String) -> Unit) : (ErrorT) -> Unit {
    override fun invoke(error: ErrorT) {
        errorCallback(error.toString())
    }
}

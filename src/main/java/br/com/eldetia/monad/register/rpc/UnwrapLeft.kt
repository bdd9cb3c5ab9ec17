/*
 * Forwards an ErrorT to errorcallback as its toString text, whatever the error variant.
 */
package br.com.eldetia.monad.register.rpc

import br.com.eldetia.monad.common.select.ErrorT

internal class UnwrapLeft(val errorcallback: (String)->Unit) : (ErrorT) -> Unit {
    override  fun invoke(it: ErrorT) {
        errorcallback(it.toString())
    }

}

/*
 * Passes a Throwable's toString text, class name and message, to errorcallback.
 */
package br.com.eldetia.monad.register.rpc

internal class RawDataErrorHandler(val errorcallback: (String)->Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        errorcallback(it.toString())
    }

}

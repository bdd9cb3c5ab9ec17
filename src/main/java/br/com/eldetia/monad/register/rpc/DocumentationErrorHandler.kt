/*
 * Reports any Throwable to errorCallback as its toString text, without the stack trace.
 */
package br.com.eldetia.monad.register.rpc

internal class DocumentationErrorHandler(private val errorCallback: (String) -> Unit) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        errorCallback(it.toString())
    }
}

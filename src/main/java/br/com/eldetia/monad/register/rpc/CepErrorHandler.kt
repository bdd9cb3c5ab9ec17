/*
 * Reports any Throwable to errorCallback as its toString text only.
 */
package br.com.eldetia.monad.register.rpc

internal class CepErrorHandler(private val errorCallback: (String) -> Unit) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        errorCallback(it.toString())
    }

}

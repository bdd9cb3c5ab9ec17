/*
 * Passes the toString of any Throwable from the vehicle-save background task to the error
 * callback.
 */
package br.com.eldetia.monad.register.rpc

class SaveVeichleErrorHandler(
        private val errorCallback: (String) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        errorCallback(exception.toString())
    }

}

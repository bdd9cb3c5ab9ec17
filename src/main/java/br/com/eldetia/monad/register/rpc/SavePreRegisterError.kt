/*
 * Forwards the CPF-check error message unchanged to the wrapped callback.
 */
package br.com.eldetia.monad.register.rpc

class SavePreRegisterError(
        private val errorCallback: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(exception: String) {
        errorCallback(exception)
    }
}

/*
 * Passes a payment-save throwable's toString text to the error callback.
 */
package br.com.eldetia.monad.register.rpc

internal class SavePaymentErrorHandler(private val errorCallback: (String) -> Unit) : ((Throwable) -> Unit) {
    override fun invoke(throwable: Throwable) {
        errorCallback(throwable.toString())
    }
}

/*
 * Calls the fragment's onDoneCallback when run; nothing happens while that callback is null.
 */
package br.com.eldetia.monad.register.pages.paymentData

internal class SendDataDoneCallback(val fragment: PaymentDataFragment) : Function0<Unit> {
    override fun invoke() { fragment.onDoneCallback?.invoke() }
}

/*
 * Wraps a call to the fragment's loadData as a no-argument function.
 */
package br.com.eldetia.monad.register.pages.paymentData

internal class LoadDataCallback(val fragment: PaymentDataFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.loadData()
    }
}

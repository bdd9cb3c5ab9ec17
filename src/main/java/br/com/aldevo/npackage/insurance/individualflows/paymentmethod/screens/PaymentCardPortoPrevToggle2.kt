/*
 * Private singleton Boolean callback; invoke ignores the value passed in.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

private object PaymentCardPortoPrevToggle2 : Function1<Boolean, Unit> {
    override fun invoke(p: Boolean) {
    }
}

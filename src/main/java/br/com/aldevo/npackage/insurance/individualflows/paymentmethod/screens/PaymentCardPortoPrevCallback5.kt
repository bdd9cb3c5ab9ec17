/*
 * A private singleton no-argument callback whose invoke performs no action.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

private object PaymentCardPortoPrevCallback5 : Function0<Unit> {
        override fun invoke() {
        }
    }

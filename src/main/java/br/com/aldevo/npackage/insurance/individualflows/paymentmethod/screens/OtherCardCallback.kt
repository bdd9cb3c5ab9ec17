/*
 * A module-visible singleton String callback whose invoke ignores its argument and does nothing.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

internal object OtherCardCallback : (String) -> Unit {
    override fun invoke(it: String) {}
}

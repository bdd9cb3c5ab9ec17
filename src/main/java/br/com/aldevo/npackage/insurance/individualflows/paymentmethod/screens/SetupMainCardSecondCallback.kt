/*
 * A file-private singleton (String) -> Unit whose invoke has an empty body.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.screens

private object SetupMainCardSecondCallback : (String) -> Unit {
    override fun invoke(it: String) {}
}

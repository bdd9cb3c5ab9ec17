/*
 * Shared callback that does nothing when invoked.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

internal object LoadedScreenNoOp : () -> Unit {
    override fun invoke() {
    }

}

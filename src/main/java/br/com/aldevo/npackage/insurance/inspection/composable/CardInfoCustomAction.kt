/*
 * A singleton no-argument callback whose invoke does nothing, passable wherever a () -> Unit is
 * expected.
 */
package br.com.aldevo.npackage.insurance.inspection.composable

internal object CardInfoCustomAction : () -> Unit {
    override fun invoke() {}
}

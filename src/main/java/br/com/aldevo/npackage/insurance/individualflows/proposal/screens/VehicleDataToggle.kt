/*
 * A Boolean callback whose invoke ignores the value and does nothing.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.screens

object VehicleDataToggle : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
    }
}

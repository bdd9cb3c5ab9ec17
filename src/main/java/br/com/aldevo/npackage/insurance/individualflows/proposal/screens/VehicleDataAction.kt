/*
 * A no-argument callback whose invoke does nothing.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.screens

object VehicleDataAction : Function0<Unit> {
    override fun invoke() {
    }
}

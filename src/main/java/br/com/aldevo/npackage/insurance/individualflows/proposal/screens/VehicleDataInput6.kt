/*
 * Does nothing: invoking it with a string discards the value.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.screens

object VehicleDataInput6 : Function1<String, Unit> {
    override fun invoke(value: String) {
    }
}

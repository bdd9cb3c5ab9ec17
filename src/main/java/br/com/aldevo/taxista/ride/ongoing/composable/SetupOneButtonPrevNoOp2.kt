/*
 * A function object whose invoke does nothing, usable as an empty callback.
 */
package br.com.aldevo.taxista.ride.ongoing.composable

internal object SetupOneButtonPrevNoOp2 : () -> Unit {
    override fun invoke() {}
}

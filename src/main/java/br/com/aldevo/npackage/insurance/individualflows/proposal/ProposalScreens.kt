/*
 * String keys naming four proposal phases, declared const so they are compile-time constants.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal

object ProposalScreens {
    const val PHASE_1 = "phase_1"
    const val PHASE_2 = "phase_2"
    const val PHASE_3 = "phase_3"
    const val PHASE_4 = "phase_4"
}

/*
 * Groups three string constants, one per numbered phase, in a single object.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.model

object InitialQuoteScreens {
    const val PHASE_1 = "phase_1"
    const val PHASE_2 = "phase_2"
    const val PHASE_3 = "phase_3"
}

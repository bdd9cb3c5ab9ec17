/*
 * Selects the phase "1" validator list in getValidationErrors: one, two or three conductors.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state

enum class StateForm {
    ONE_CONDUCTOR,
    TWO_CONDUCTOR,
    THREE_CONDUCTOR
}

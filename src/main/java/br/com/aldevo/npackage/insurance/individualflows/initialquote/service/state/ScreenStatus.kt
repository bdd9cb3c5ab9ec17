/*
 * Holds three values, SUCCESS, LOADING and ERROR, with no waiting state.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state

enum class ScreenStatus {
    SUCCESS,
    LOADING,
    ERROR
}

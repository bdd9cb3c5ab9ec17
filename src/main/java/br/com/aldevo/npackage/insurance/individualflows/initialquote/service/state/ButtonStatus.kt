/*
 * Lists the two button states, WAITING and LOADING, that ButtonUiState holds.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state

enum class ButtonStatus {
    WAITING,
    LOADING
}

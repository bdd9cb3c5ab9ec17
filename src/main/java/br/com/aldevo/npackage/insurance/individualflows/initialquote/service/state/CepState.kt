/*
 * Lists the four states CepUiState can hold, from WAITING through ERROR.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state

enum class CepState {
    WAITING,
    LOADING,
    SUCCESS,
    ERROR
}

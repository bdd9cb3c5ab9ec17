/*
 * Wraps one CepState, and a default-constructed instance starts at WAITING.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state

data class CepUiState(
    val cepState: CepState = CepState.WAITING
)

/*
 * Wraps one ButtonStatus, and a default-constructed instance starts at LOADING.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state

data class ButtonUiState(
    val buttonState: ButtonStatus = ButtonStatus.LOADING
)

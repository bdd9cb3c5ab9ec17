/*
 * Wraps a mutable ScreenStatus that starts at LOADING, not WAITING.
 */
package br.com.aldevo.taxista.activity.deletion.ui.state

data class ValidationCodeUiState(
    var screenStatus : ScreenStatus = ScreenStatus.LOADING
)

/*
 * Wraps a mutable terms-screen status that starts at LOADING.
 */
package br.com.aldevo.taxista.activity.deletion.ui.state

data class TermsScreenUiState (
    var screenStatus : ScreenStatusTerms = ScreenStatusTerms.LOADING
)

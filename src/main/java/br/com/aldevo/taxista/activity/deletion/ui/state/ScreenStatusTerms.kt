/*
 * Three screen states with no SUCCESS, held by TermsScreenUiState.
 */
package br.com.aldevo.taxista.activity.deletion.ui.state

enum class ScreenStatusTerms {
    LOADING,
    WAITING,
    ERROR
}

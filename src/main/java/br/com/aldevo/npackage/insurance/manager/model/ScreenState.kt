/*
 * Lists three top-level screens, with the same names as the keys in InsuranceScreens.
 */
package br.com.aldevo.npackage.insurance.manager.model

enum class ScreenState {
    LOADING,
    INITIAL_QUOTE,
    ONBOARDING
}

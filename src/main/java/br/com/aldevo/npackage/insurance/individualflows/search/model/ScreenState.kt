/*
 * Two values telling whether a screen is still loading or has finished.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.model

enum class ScreenState {
    LOADING,
    LOADED,
}

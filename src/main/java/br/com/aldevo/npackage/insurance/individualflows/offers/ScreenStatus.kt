/*
 * Phases of the offers screen; getOffers sets LOADED, NO_OFFER or ERROR depending on the fetch
 * result.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

enum class ScreenStatus {
    LOADING,
    LOADED,
    ERROR,
    NO_OFFER
}

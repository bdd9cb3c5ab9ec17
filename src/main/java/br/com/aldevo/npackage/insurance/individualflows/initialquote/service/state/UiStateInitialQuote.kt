/*
 * Holds the initial-quote screen status, mutable in place, defaulting to SUCCESS.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state

data class UiStateInitialQuote(
    var screenStatus: ScreenStatus = ScreenStatus.SUCCESS
)

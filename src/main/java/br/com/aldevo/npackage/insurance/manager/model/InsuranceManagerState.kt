/*
 * Holds the manager's UI state, starting on loading with both stage counters at one and an empty
 * link.
 */
package br.com.aldevo.npackage.insurance.manager.model

data class InsuranceManagerState(
    val screenState: ScreenState = ScreenState.LOADING,
    val initialQuoteStage: Int = 1,
    val proposalStage: Int = 1,
    val whatsappUrl: String = ""
)

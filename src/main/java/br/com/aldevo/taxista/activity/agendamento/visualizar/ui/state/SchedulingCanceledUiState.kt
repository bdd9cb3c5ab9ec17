/*
 * Mutable holder of a single screen state, which starts at LOADING.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.ui.state

data class SchedulingCanceledUiState(
    var uiStateScreen: SchedulingUiStateScreen = SchedulingUiStateScreen.LOADING
)

/*
 * Holds the cancel screen's progress state, defaulting to WAITING.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.state

data class CanceledSchedulingUiState(
    var canceledSchedulingState: SchedulingCanceledState = SchedulingCanceledState.WAITING
)

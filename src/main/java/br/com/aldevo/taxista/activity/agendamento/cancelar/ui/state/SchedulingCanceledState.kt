/*
 * Progress phases of a cancel request; WAITING is the idle state.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.state

enum class SchedulingCanceledState {
    LOADING,
    WAITING,
    ERROR
}

/*
 * The four states that SchedulingScreen switches on to pick its layout.
 */
package br.com.aldevo.taxista.activity.agendamento.visualizar.ui.state

enum class SchedulingUiStateScreen { LOADING, WAITING, ERROR, EMPTY }

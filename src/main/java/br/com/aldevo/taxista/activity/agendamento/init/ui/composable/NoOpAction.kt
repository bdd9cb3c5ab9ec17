/*
 * A shared callback that does nothing when invoked and returns Unit.
 */
package br.com.aldevo.taxista.activity.agendamento.init.ui.composable

internal val onActionFinishRequest: () -> Unit = { }

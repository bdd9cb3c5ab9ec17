/*
 * Registers a one-time effect keyed on Unit that cancels whatever timer timerState holds when this
 * composable leaves composition.
 */
package br.com.aldevo.taxista.activity.agendamento.init.ui.composable

import android.os.CountDownTimer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun TimerDisposableEffect(timerState: MutableState<CountDownTimer?>) {
    androidx.compose.runtime.DisposableEffect(Unit) {
        onDispose {
            timerState.value?.cancel()
        }
    }
}

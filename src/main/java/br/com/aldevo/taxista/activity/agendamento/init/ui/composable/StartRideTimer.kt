/*
 * Starts a one-second countdown to a scheduled ride's deadline. When the countdown finishes, it
 * closes the bottom sheet, shows a toast and reports the ride as expired. Each tick refreshes the
 * shared current-time and remaining-time states from the system clock. Cancelling the timer before
 * the deadline skips all of the expiry steps.
 */
package br.com.aldevo.taxista.activity.agendamento.init.ui.composable

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.Log
import android.widget.Toast

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import br.com.aldevo.taxista.activity.agendamento.cancelar.ui.viewmodel.CanceledRideSchedulingViewModel
import br.com.aldevo.taxista.activity.agendamento.init.ui.InitRideSchedulingViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("CoroutineCreationDuringComposition")
internal fun startRideTimer(
    futureTimeInMillis: Long,
    currentTimeState: MutableLongState,
    remainingTimeState: MutableLongState,
    coroutineScope: CoroutineScope,
    context: Context,
    viewModel: InitRideSchedulingViewModel?,
    viewModelCanceled: CanceledRideSchedulingViewModel?,
    openBottomSheetState: MutableState<Boolean>,
    sheetState: SheetState,
    timerState: MutableState<CountDownTimer?>
) {
    val currentTime = currentTimeState.longValue
    // Example: a deadline of 100000 with a current time of 40000 gives a 60000 ms countdown, while
    // a deadline already past gives zero or less and the timer finishes at once.
    val millisInFuture = futureTimeInMillis - currentTime
    // Kept in timerState so the TimerDisposableEffect can cancel it on disposal.
    timerState.value = object : CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            currentTimeState.longValue = System.currentTimeMillis()
            remainingTimeState.longValue = futureTimeInMillis - currentTimeState.longValue
        }

        override fun onFinish() {
            openBottomSheetState.value = false

            coroutineScope.launch { sheetState.hide() }

            Toast.makeText(context, "CHAMADA CANCELADA", Toast.LENGTH_LONG).show()

            Log.e("ErrorIdChamada", viewModel?.schedulingDataInit?.value?.idChamada.toString())

            // If viewModel or its scheduling data is null, the id "0" is sent, and a null
            // viewModelCanceled skips the report entirely.
            viewModelCanceled?.expiredRideScheduling(
                viewModel?.schedulingDataInit?.value?.idChamada ?: "0",
                5,
                "CHAMADA CANCELADA POR QUE TAXISTA NÃO INICIOU"
            )
        }
    }
    timerState.value?.start()
}

package br.com.aldevo.taxista.activity.agendamento.init.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import android.os.CountDownTimer
import br.com.aldevo.taxista.activity.agendamento.cancelar.ui.viewmodel.CanceledRideSchedulingViewModel
import br.com.aldevo.taxista.activity.agendamento.init.ui.InitRideSchedulingViewModel
import br.com.aldevo.taxista.ui.theme.metropolis
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Sheet that asks the driver to start a scheduled ride. It can't be swiped away; a countdown runs to
 * the scheduled time, when the ride is cancelled as not started. "Iniciar atendimento" hides it and
 * starts the ride, with a loading dialog until the server answers.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetInitRideScheduling(
    initRideSchedulingViewModel: InitRideSchedulingViewModel?,
    canceledRideSchedulingViewModel: CanceledRideSchedulingViewModel?,
    bottomSheetInit: Boolean,
    dialogLoading: Boolean
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true, confirmValueChange = SheetStateNotHidden)
    val openBottomSheet = remember { mutableStateOf(false) }
    val openDialog = remember { mutableStateOf(false) }
    val currentTime = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val remainingTime = remember { mutableLongStateOf(0L) }
    val timerState: MutableState<CountDownTimer?> = remember { mutableStateOf(null) }
    val data = initRideSchedulingViewModel?.schedulingDataInit?.value

    TimerDisposableEffect(timerState)
    LaunchedEffect(bottomSheetInit) {
        openBottomSheet.value = bottomSheetInit
        timerState.value?.cancel()
        val deadline = data?.horarioAgendamento?.let { scheduledTimeMillis(it) }
        if (bottomSheetInit && deadline != null) {
            currentTime.longValue = System.currentTimeMillis()
            startRideTimer(deadline, currentTime, remainingTime, scope, context, initRideSchedulingViewModel,
                canceledRideSchedulingViewModel, openBottomSheet, sheetState, timerState)
        }
    }

    if (openBottomSheet.value && data != null) {
        ModalBottomSheet(
            onDismissRequest = { scope.launch { hideSheetOnDismiss(sheetState) }.invokeOnCompletion(onDismissBottomSheet(openBottomSheet)) },
            sheetState = sheetState
        ) {
            Column(Modifier.fillMaxWidth().padding(horizontal = 23.dp)) {
                SheetText("CORRIDA AGENDADA PARA ${data.horarioAgendamento}", 18, FontWeight.W600)
                if (remainingTime.longValue > 0) {
                    val seconds = remainingTime.longValue / 1000
                    SheetText("Inicie o atendimento em %02d:%02d".format(seconds / 60, seconds % 60), 14, FontWeight.W500, Color(0xFFCC2944))
                }
                Spacer(Modifier.height(16.dp))
                SheetText("Origem: ${data.origem}" + (data.complementoOrigem?.takeIf { it.isNotBlank() }?.let { " - $it" } ?: ""))
                SheetText("Destino: ${data.destino}" + (data.complementoDestino?.takeIf { it.isNotBlank() }?.let { " - $it" } ?: ""))
                data.sizeStopPoint?.takeIf { it.isNotBlank() && it != "0" }?.let { SheetText("Paradas: $it") }
                Spacer(Modifier.height(24.dp))
                Button(
                    onClick = {
                        timerState.value?.cancel()
                        initRideSchedulingViewModel?.dialogLoading?.value = true
                        BottomSheetInitRideSchedulingOpener(scope, sheetState, initRideSchedulingViewModel, openBottomSheet, openDialog)()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF2477B2)),
                    content = ComposableSingletonsBottomSheetInitRideScheduling.lambda_1
                )
                Spacer(Modifier.height(30.dp))
            }
        }
        LaunchedEffect(Unit) { expandSheet(sheetState) }
    }

    if (openDialog.value && dialogLoading) {
        Dialog(onDismissRequest = onActionFinishRequest) { ComposableSingletonsBottomSheetInitRideScheduling.lambda_2() }
    }
}

@Composable
internal fun SheetText(text: String, size: Int = 16, weight: FontWeight = FontWeight.W500, color: Color = Color(0xFF4A4F55)) {
    Text(text = text, fontSize = size.sp, fontWeight = weight, fontFamily = metropolis, color = color,
        modifier = Modifier.padding(vertical = 4.dp))
}

/**
 * The scheduled time as given ("dd/MM/yyyy HH:mm" or "HH:mm", then today) in milliseconds, or null
 * when it is neither.
 */
internal fun scheduledTimeMillis(time: String): Long? {
    SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).apply { isLenient = false }
        .runCatching { parse(time.trim()) }.getOrNull()?.let { return it.time }
    val hour = SimpleDateFormat("HH:mm", Locale.getDefault()).apply { isLenient = false }
        .runCatching { parse(time.trim()) }.getOrNull() ?: return null
    val parsed = Calendar.getInstance().apply { this.time = hour }
    return Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, parsed.get(Calendar.HOUR_OF_DAY))
        set(Calendar.MINUTE, parsed.get(Calendar.MINUTE))
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}

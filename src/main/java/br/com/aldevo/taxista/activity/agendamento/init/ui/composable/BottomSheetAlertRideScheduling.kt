package br.com.aldevo.taxista.activity.agendamento.init.ui.composable

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import br.com.aldevo.taxista.activity.agendamento.init.ui.InitRideSchedulingViewModel
import kotlinx.coroutines.launch

/**
 * Sheet that reminds the driver of a scheduled ride: "ok" closes it, the route button opens the way
 * to the passenger, and the link below cancels the scheduling.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetAlertRideScheduling(
    initRideSchedulingViewModel: InitRideSchedulingViewModel?,
    bottomAlertSchedulingInit: Boolean
) {
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val data = initRideSchedulingViewModel?.schedulingDataAlert?.value
    if (!bottomAlertSchedulingInit || data == null) return
    val close: (() -> Unit) -> Unit = { then ->
        scope.launch { hideSheet(sheetState) }.invokeOnCompletion {
            initRideSchedulingViewModel.hideBottomSheetAlert()
            then()
        }
    }
    ModalBottomSheet(onDismissRequest = { initRideSchedulingViewModel.hideBottomSheetAlert() }, sheetState = sheetState) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 23.dp)) {
            SheetText("VOCÊ TEM UMA CORRIDA AGENDADA PARA ${data.horarioAgendamento}", 18, FontWeight.W600)
            SheetText("Origem: ${data.origem}")
            Spacer(Modifier.height(24.dp))
            Button(
                onClick = { close(onActionFinishRequest) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFF2477B2)),
                content = ComposableSingletonsBottomSheetAlertRideScheduling.lambda_1
            )
            Spacer(Modifier.height(10.dp))
            OutlinedButton(
                onClick = { close { initRideSchedulingViewModel.startRouteGPS() } },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                border = BorderStroke(1.dp, Color(0xFF2477B2)),
                content = ComposableSingletonsBottomSheetAlertRideScheduling.lambda_2
            )
            Spacer(Modifier.height(20.dp))
            Column(Modifier.fillMaxWidth().clickable { close { initRideSchedulingViewModel.cancelRideScheduling() } }) {
                SheetText("Cancelar agendamento", 16, FontWeight.W600, Color(0xFFCC2944))
            }
            Spacer(Modifier.height(30.dp))
        }
    }
}

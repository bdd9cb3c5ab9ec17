/*
 * Shows the ongoing ride's fare details in a modal bottom sheet while the view model's open flag
 * is true. RideOnGoingInfoBottomSheet reads that flag and rideData from RideOnGoingViewModel, and
 * a dismiss gesture goes back through toggleRideOnGoingBS. ContentRideOnGoingBS only lays out the
 * fare type and the three strings it is given.
 */
package br.com.aldevo.taxista.ride.ongoing.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.ride.ongoing.viewmodel.RideOnGoingViewModel
import br.com.aldevo.taxista.ui.theme.metropolis
import kotlinx.coroutines.launch

@Composable
fun RideOnGoingInfoBottomSheet(
    viewModel: RideOnGoingViewModel
) {
    // With skipPartiallyExpanded the sheet has no half-open stop, so it is either fully shown or
    // hidden.
    val bsCtrl = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The sheet is shown or left out on each composition according to this flag.
    val isBsOpen = viewModel.bsRideOnGoingOpen.value
    val coroutineScope = rememberCoroutineScope()

    // Keyed on the flag, so each change disposes the previous effect, and its onDispose sees the
    // old value. For example, going from true to false runs onDispose with true and hides the
    // sheet, while going from false to true runs it with false and does nothing.
    DisposableEffect(isBsOpen) {
        // obs p/ esconder o bs quando o usuario não o quer mais aberto
        onDispose {
            if (isBsOpen) {
                // hide() suspends while it animates, so it needs a coroutine scope instead of
                // being called directly.
                coroutineScope.launch { bsCtrl.hide() }
            }
        }
    }
    if (isBsOpen) {
        // Dismissing the sheet flips the flag in the view model instead of closing the sheet here,
        // so the flag decides visibility.
        ModalBottomSheet(
            onDismissRequest = { viewModel.toggleRideOnGoingBS() },
            sheetState = bsCtrl,
            containerColor = Color.White,
            contentColor = Color.White
        ) {
            // When infoTarifa is null, each field becomes an empty string, so the texts show
            // blank.
            ContentRideOnGoingBS(
                fareType = viewModel.rideData.value.fareType,
                valueRide = viewModel.rideData.value.infoTarifa?.valor ?: "",
                distanceRide = viewModel.rideData.value.infoTarifa?.km ?: "",
                textInfo = viewModel.rideData.value.infoTarifa?.mensagem ?: ""
            )
        }
    }
}

@Composable
fun ContentRideOnGoingBS(
    fareType: FareType,
    valueRide: String,
    distanceRide: String,
    textInfo: String,
) {
    val fontColor = Color(0xFF4A4F55)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(15.dp))
        // Any fare type other than COMMON shows the fixed-price label.
        Text(
            text = if (fareType == FareType.COMMON) "TAXÍMETRO" else "PREÇO FIXO",
            color = fontColor,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = metropolis
        )
        Spacer(modifier = Modifier.height(26.dp))
        Text(
            text = textInfo,
            modifier = Modifier.padding(horizontal = 30.dp, vertical = 0.dp),
            color = fontColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = metropolis,
            lineHeight = 16.sp
        )
        Spacer(modifier = Modifier.height(26.dp))
        // This divider is inset 15dp on each side, while the one further down spans the full
        // width.
        Divider(modifier = Modifier.padding(horizontal = 15.dp, 0.dp))
        Spacer(modifier = Modifier.height(12.dp))
        // SpaceBetween places the distance at the left edge and the value at the right edge, both
        // within the 80dp side padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 80.dp, 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = distanceRide,
                color = Color(0xFF9FA6AE),
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = metropolis
            )
            Text(
                text = valueRide,
                color = Color(0xFF3E4A59),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = metropolis
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Divider()
        Spacer(modifier = Modifier.height(55.dp))
    }
}

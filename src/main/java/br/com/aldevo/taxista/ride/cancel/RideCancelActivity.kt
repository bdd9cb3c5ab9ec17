/*
 * Shows the cancel reasons as radio buttons, with a text field only for reason 5, and sends the
 * chosen reason with the current ride id to the ride service. On success it tells RideManager the
 * ride ended, brings MainActivity back with ride_finished_extra and closes. On failure it only
 * shows a toast and stays open for another try.
 */
package br.com.aldevo.taxista.ride.cancel

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.ride.ongoing.datasource.RideOngoingDataSourceImpl
import br.com.aldevo.taxista.ride.service.RideServiceImpl

/**
 * The driver cancels the ongoing ride: picks a reason (or writes one), then PUT /chamada/cancelar;
 * on success the ride ends here and MainActivity goes back to waiting for rides.
 */
class RideCancelActivity : ComponentActivity() {

    /**
     * One service instance serves every cancel attempt made from this screen.
     */
    private val rideService = RideServiceImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ids are the server's reason codes and need not follow list order: the fifth entry
        // sends 12 and the last sends 5, the free-text reason.
        val reasons = listOf(
            CancelReason(1, getString(R.string.cancel_reason_1)),
            CancelReason(2, getString(R.string.cancel_reason_2)),
            CancelReason(3, getString(R.string.cancel_reason_3)),
            CancelReason(4, getString(R.string.cancel_reason_4)),
            CancelReason(12, getString(R.string.cancel_reason_6)),
            CancelReason(5, getString(R.string.cancel_reason_5))
        )
        setContent {
            // remember keeps the choice across recompositions. It starts at the first reason, so
            // the button works without the driver picking one.
            var selected by remember { mutableStateOf(reasons[0]) }
            // The typed text survives switching to another reason and back, since nothing here
            // clears it.
            var text by remember { mutableStateOf("") }
            Column(Modifier.padding(16.dp)) {
                Text(stringResource(R.string.cancelar_corrida))
                // Both the whole row and its radio button set the selection, so tapping the label
                // also selects.
                reasons.forEach { reason ->
                    Row(
                        Modifier.fillMaxWidth().selectable(selected = selected == reason, onClick = { selected = reason }),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = selected == reason, onClick = { selected = reason })
                        Text(reason.reason)
                    }
                }
                // The text field appears only while reason 5 is selected.
                if (selected.id == 5) {
                    OutlinedTextField(value = text, onValueChange = { text = it }, modifier = Modifier.fillMaxWidth())
                }
                // Text is sent only for reason 5. For example, typing under 5 and then picking 2
                // sends 2 with an empty description.
                Button(onClick = { cancelRide(selected, if (selected.id == 5) text else "") }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.cancelar_corrida))
                }
            }
        }
    }

    private fun cancelRide(reason: CancelReason, description: String) {
        // The ride id is read from the ongoing ride data source at the moment of the press and
        // widened to Long for the request.
        rideService.cancelRide(
            CancelRideRequest(RideOngoingDataSourceImpl().currentRideId().toLong(), reason.id, description),
            {
                // RideManager is told the ride ended before MainActivity is brought back.
                RideManager.rideFinalized()
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in this task and
                // removes the activities above it; the extra tells it the ride ended.
                startActivity(
                    Intent(this, MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra("ride_finished_extra", true)
                )
                finish()
            },
            { Toast.makeText(this, R.string.erro_cancelar, Toast.LENGTH_LONG).show() }
        )
    }
}

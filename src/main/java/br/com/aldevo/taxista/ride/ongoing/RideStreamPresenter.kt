/*
 * Listens for ride-ongoing local broadcasts that carry a polling response, and applies each one to
 * the data source and the view while the call's status maps to ONGOING. startListenToRideOngoing
 * registers the lazily created receiver with LocalBroadcastManager, and stopListenToRideOngoing
 * unregisters it. Both do nothing when view.context() is null. For each ongoing update, the
 * receiver does three things in order: it checks for a new destination and fetches its address
 * through rideService, it refreshes the stored value for fixed fares, and it passes the
 * answered-call data to the view.
 */
package br.com.aldevo.taxista.ride.ongoing

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import br.com.aldevo.taxista.enums.RideStatus
import br.com.aldevo.taxista.model.status.ChamadaAtendida
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.ride.ongoing.datasource.RideOngoingDataSource
import br.com.aldevo.taxista.ride.ongoing.stage.RideOngoingStage
import br.com.aldevo.taxista.ride.service.RideService
import br.com.aldevo.taxista.stream.polling.PollingResponse
import br.com.aldevo.taxista.util.different

class RideStreamPresenter(
    val view: RideStreamContract.View,
    val rideDataSource: RideOngoingDataSource,
    val rideService: RideService
) : RideStreamContract.Presenter {

    /**
     * Overwritten on every broadcast, including non-ongoing ones, and set to 0 when the response
     * or its id is missing. It is the fallback ride id when the data source has none.
     */
    var idRide : Long = 0L

    /**
     * Lazy, so registering and unregistering act on the same receiver instance.
     */
    private val receiver: BroadcastReceiver by lazy {
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The safe cast yields null when the extra is absent or has another type, and
                // every later read then falls back to its default.
                val response = intent?.getSerializableExtra("stream_extra") as? PollingResponse
                idRide = response?.atendida?.chamada?.id?.toLong() ?: 0L

                // Statuses other than ONGOING change nothing beyond idRide.
                when (RideStatus.fromStatus(response?.atendida?.chamada?.statusChamada)) {
                    RideStatus.ONGOING -> {
                        val destinationId =
                            response?.atendida?.chamada?.idChamadaEnderecoDestino?.toLong() ?: 0L
                        updateDestinationIfChanged(destinationId)

                        // A missing value becomes an empty string before the comparison.
                        updateRideValueForFixedFare(response?.atendida?.chamada?.valor?:"")

                        updateRideData(response?.atendida)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun updateRideData(rideData: ChamadaAtendida?) {
        view.updateRideData(rideData)
    }

    private fun updateRideValueForFixedFare(value: String) {
        // Only fixed fares store the pushed value, and only when `different` reports a change from
        // the stored one.
        if (FareType.FIXED == rideDataSource.currentRideFare()) {
            if (value different rideDataSource.currentRideValue()) {
                rideDataSource.updateRideValue(value)
            }
        }
    }

    private fun updateDestinationIfChanged(destinationId: Long) {
        // An id of 0 means the response named no destination. Otherwise, a stored 12 and an
        // incoming 15 trigger an address lookup.
        if (destinationId != 0L && destinationId != rideDataSource.currentRideDestinationId().toLong()) {

            // The data source's -1 means it has no ride id, so idRide is used instead.
            rideService.getNewDestinationAddress(
                if (rideDataSource.currentRideId()!=-1L) rideDataSource.currentRideId() else idRide,
                { nearbyAddress, lat, long ->
                    rideDataSource.updateDestination(
                        destinationFullAddress = nearbyAddress,
                        destinationId = destinationId,
                        lat = lat,
                        lng = long
                    )

                    // The destination is saved in every stage, but the view is told only while
                    // riding.
                    if (RideOngoingStage.RIDING == rideDataSource.currentRideStage()) {
                        view.appForegound()
                        view.showDestinationChangedDialog()
                        view.destinationChanged(nearbyAddress, lat, long)
                    }
                },
                { Log.e("RideStreamPresenter", "Could not update destination") }
            )
        }
    }

    override fun startListenToRideOngoing() {
        view.context()?.let {
            LocalBroadcastManager.getInstance(it)
                .registerReceiver(
                    receiver,
                    IntentFilter("br.com.aldevo.taxista.action.RIDE_ONGOING")
                )
        }
    }

    override fun stopListenToRideOngoing() {
        try {
            view.context()?.let {
                LocalBroadcastManager.getInstance(it)
                    .unregisterReceiver(receiver)
            }
        } catch (e: IllegalArgumentException) {
            Log.e("RideStreamPresenter", "Receiver not registered yet")
        }
    }
}

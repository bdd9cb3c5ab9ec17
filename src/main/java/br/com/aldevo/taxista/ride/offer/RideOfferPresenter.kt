/*
 * Runs one ride offer shown to the driver. It sends the accept or refuse decision to
 * RideOfferService, swaps the view's dialogs according to the result, and ends the offer through
 * closeRideOffer. A shared TimeoutTimer limits how long the offer stays open. A local broadcast
 * receiver checks on each polling event whether the offer is still among RideManager's waiting
 * rides. RideManager state changes in two places: rideInitiated runs when an accepted ride starts,
 * and rideFinalized runs whenever the offer closes.
 */
package br.com.aldevo.taxista.ride.offer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import br.com.aldevo.taxista.firebase.FirebaseAnalyticsMetrix
import br.com.aldevo.taxista.model.status.UsuarioChamada
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.ride.RideType
import br.com.aldevo.taxista.ride.offer.service.AcceptRideListener
import br.com.aldevo.taxista.ride.offer.service.AcceptRideRequest
import br.com.aldevo.taxista.ride.offer.service.RefuseRideListener
import br.com.aldevo.taxista.ride.offer.service.RefuseRideRequest
import br.com.aldevo.taxista.ride.offer.service.RideOfferService
import br.com.aldevo.taxista.ride.offer.timer.TimeoutTimer
import br.com.aldevo.taxista.ride.ongoing.stage.BoardPassengerRequest
import br.com.aldevo.taxista.ride.service.RideService

import java.text.DecimalFormat

open class RideOfferPresenter(private val view: RideOfferContract.View,
                         val service: RideOfferService,
                         val rideOffer: ChamadaR,
                         val sharedPreferences: SharedPreferences,
                         val timer: TimeoutTimer,
                         val rideService: RideService) : RideOfferContract.Presenter {

    // Shows the "already accepted" dialog once the offer is gone from the waiting rides and no ride is ongoing
    private val pollingReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The offer's id is converted with toString because waiting rides are matched by
            // string id.
            val waitingRide = RideManager.waitingRides.find { it.id == rideOffer.id.toString() }

            if (waitingRide == null && !RideManager.riding) {
                // Unregistering before showing the dialog keeps later polling broadcasts from
                // showing it a second time.
                stopListenToPollingEvents()
                view.pauseProgressBarTimeout()
                view.showRideAlreadyAcceptedDialog()
            }
        }
    }

    override fun startListenToPollingEvents() {
        // Without a context nothing is registered, so a later stop call may find no receiver to
        // remove.
        view.context()?.let {
            LocalBroadcastManager
                    .getInstance(it)
                    .registerReceiver(pollingReceiver, IntentFilter("br.com.aldevo.taxista.action.CHECK_IF_RIDE_STILL_VALID_ACTION"))
        }
    }

    override fun stopListenToPollingEvents() {
        try {
            view.context()?.let { LocalBroadcastManager
                    .getInstance(it)
                    .unregisterReceiver(pollingReceiver) }
        } catch (e : IllegalArgumentException) {
            // Stop can run more than once for one offer, for example in acceptRide and again in
            // closeRideOffer, so this exception is only logged.
            Log.e(RideOfferPresenter::class.java.simpleName, "Receiver not registered yet")
        }

    }

    override fun acceptRide(driverHash: String,
                            driverLat: Double,
                            driverLon: Double,
                            suggestionRide: Boolean,
                            distanceToTheRide : Double) {

        // The timer is cancelled before the request so that expiry cannot close the offer while
        // the server is still deciding.
        timer.cancel()

        view.pauseProgressBarTimeout()
        view.showConcurringRideDialog()

        stopListenToPollingEvents()

        service.acceptRide(AcceptRideRequest(
                driverHash, rideOffer.id, driverLat, driverLon, distanceToTheRide,
                "13.3.3", rideOffer.tempo.toString(), suggestionRide), object : AcceptRideListener {
            override fun rideAccepted(rideOngoing: ChamadaR,
                                      passenger: UsuarioChamada) {

                // A chamadaAgendada of true means a scheduled ride: the view confirms the booking
                // and the offer closes. False and null take identical paths that start the ride at
                // once.
                if(rideOffer.corridaAgendada.chamadaAgendada != null) {
                    if(rideOffer.corridaAgendada.chamadaAgendada == true) {
                        view.dismissConcurringRideDialog()
                        view.showAcceptedRideScheduling()
                        closeRideOffer(false)
                    } else {
                        if(rideOffer.tipo == RideType.IN_TAXI.value)
                            // For IN_TAXI rides, boarding is reported immediately. Both callbacks
                            // are empty, so the outcome of that call is ignored.
                            rideService.boardPassenger(BoardPassengerRequest(rideId = rideOngoing.id.toLong()), { _, _, _, _ -> }, {})

                        // This path neither closes the offer nor calls rideFinalized. It marks the
                        // ride as running in RideManager.
                        RideManager.rideInitiated()

                        view.showRide(rideOngoing, passenger)
                    }
                } else {
                    if(rideOffer.tipo == RideType.IN_TAXI.value)
                        rideService.boardPassenger(BoardPassengerRequest(rideId = rideOngoing.id.toLong()), { _, _, _, _ -> }, {})

                    RideManager.rideInitiated()

                    view.showRide(rideOngoing, passenger)
                }
            }

            override fun driverBlocked() {
                // On failure only the dialogs change. The timer is already cancelled and polling
                // has stopped, so the offer stays open until errorAcceptingRide closes it.
                view.dismissConcurringRideDialog()
                view.showDriverBlockedDialog()
            }

            override fun rideReturnedError(error: String) {
                view.dismissConcurringRideDialog()
                view.showErrorAcceptingRideDialog(error)
            }

            override fun networkError() {
                view.dismissConcurringRideDialog()
                view.showNetworkErrorAcceptingRideDialog()
            }

        })
    }

    override fun errorAcceptingRide() {
        // Closes the offer after a failed accept, because acceptRide left no timer running to
        // close it.
        closeRideOffer(false)
    }

    override fun refuseRide(distanceToTheRide: String,
                            arrivalTimeToPassenger: String,
                            timeBeforeRefuseInSeconds: Int,
                            rideId: Int) {

        timer.cancel()

        view.pauseProgressBarTimeout()
        view.showRefusingRideDialog()

        // Polling is not stopped here, because closeRideOffer unregisters the receiver once the
        // request finishes.
        service.refuseRide(RefuseRideRequest(
                rideId, arrivalTimeToPassenger, distanceToTheRide, timeBeforeRefuseInSeconds),
                object : RefuseRideListener {
                    override fun rideRefused() {
                        successRefusingRide()
                    }

                    // A refusal error is handled exactly like a success, so the offer closes
                    // either way.
                    override fun errorRefusingRide() {
                        successRefusingRide()
                    }

                })
    }

    private fun successRefusingRide() {
        view.hideRefusingRideDialog()

        closeRideOffer(false)
    }

    override fun timeoutRide() {
        closeRideOffer(false)
    }

    /**
     * Every call site shown passes false. The timer and receiver are shut down before the view
     * closes, so neither can act on an offer that is already gone.
     */
    private fun closeRideOffer(success: Boolean) {
        timer.cancel()

        stopListenToPollingEvents()

        view.closeRideOffer(success)

        RideManager.rideFinalized()
    }

    override fun startTimeoutTimer(timeoutInMillis: Long, context: Context) {
        // When the offer expires it is closed first, and then the expiry is logged to analytics
        // with the given context.
        timer.start(timeoutInMillis) {
            timeoutRide()
            FirebaseAnalyticsMetrix.registerEvent("RIDE_OFFER_EXPIRED", context)
        }
    }

    override fun startRideAlreadyAcceptedTimer() {
        // Gives a 5000 ms grace period, then closes the offer without further input.
        timer.start(5000L) {
            closeRideOffer(false)
        }
    }

    protected fun formatDistance(distance: Double): String {
        // Converts metres to kilometres with at most one decimal. For example, 1234.0 becomes
        // "1.2km" and 3000.0 becomes "3km", because the separator is not forced. The separator
        // character follows the default locale.
        val df = DecimalFormat("#.#")
        df.isDecimalSeparatorAlwaysShown = false
        return df.format(distance / 1000) + "km"
    }
}

/*
 * Presenter for the waiting-ride screen that decides whether an incoming ride offer may be shown,
 * loads its details and keeps the driver's availability in sync between RideManager, the view and
 * the server. An offer goes through newRideWaiting. A suggestion ride first fetches a route from
 * the current location to the pickup, while a common ride loads its data through RideService. Both
 * paths set RideManager.showingWaitingRide to true after displaying and back to false on failure.
 * Local broadcast receivers are registered and unregistered in start/stop pairs, and each start
 * method unregisters first so repeated calls leave one registration.
 */
package br.com.aldevo.taxista.ride.waiting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import br.com.aldevo.framework.models.GeoPosicao
import br.com.aldevo.framework.route.RouteController
import br.com.aldevo.taxista.driver.availability.Availability
import br.com.aldevo.taxista.driver.availability.AvailabilityRequest
import br.com.aldevo.taxista.driver.availability.AvailabilityService
import br.com.aldevo.taxista.driver.availability.AvailabilityTimer
import br.com.aldevo.taxista.enums.RideStatus
import br.com.aldevo.taxista.location.CurrentLocation
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.notification.permanent.PermanentNotificationManagerService
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.ride.service.RideService
import br.com.aldevo.taxista.ride.suggestion.RideSuggestion
import br.com.aldevo.taxista.ride.waiting.shown.RideShownRequest
import br.com.aldevo.taxista.stream.polling.PollingResponse

import javax.inject.Inject

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair

class WaitingRidePresenter @Inject constructor(
        val view: WaitingRideContract.View,
        val availabilityService: AvailabilityService,
        val service: RideService,
        val availabilityTimer: AvailabilityTimer
) : WaitingRideContract.Presenter {

    // Opens the ride screen when the stream reports an ongoing ride
    private val streamReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Acts only when the polling response carries an attended ride with both chamada and
        // usuarioChamada present and its status maps to ONGOING; any other status is ignored.
        override fun onReceive(context: Context?, intent: Intent?) {
            (intent?.getSerializableExtra("stream_extra") as? PollingResponse)?.atendida?.let {
                it.chamada?.let { chamada ->
                    it.usuarioChamada?.let { usuarioChamada ->
                        if (RideStatus.ONGOING == RideStatus.fromStatus(chamada.status)) {
                            view.showRideOpen(chamada, usuarioChamada)
                        }
                    }
                }
            }
        }
    }

    /**
     * The intent's contents are never read: the broadcast only triggers a re-read of
     * RideManager.driverAvailable(), so label and switch always reflect the stored state.
     */
    private val availabilityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            RideManager.driverAvailable().let {
                view.changeAvailabilityLabel(it)
                view.changeAvailabilitySwitch(it)
            }
        }
    }

    companion object {
        private var initialized = true

        val isInitialized: Boolean
            get() = initialized
    }

    override fun startToListenStreamForWaitingRides() {
        stopListenToStreamForWaitingRides()
        // With no view context nothing is registered, and the stream updates are simply not
        // received.
        view.context()?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(
                    streamReceiver,
                    IntentFilter("br.com.aldevo.taxista.action.STREAM_UPDATE")
            )
        }
    }

    override fun stopListenToStreamForWaitingRides() {
        // A failed unregister is logged rather than propagated, so this can be called safely
        // before any registration, as startToListenStreamForWaitingRides does.
        try {
            view.context()?.let {
                LocalBroadcastManager.getInstance(it).unregisterReceiver(streamReceiver)
            }
        } catch (e: IllegalArgumentException) {
            Log.e("WaitingRidePresenter", "Receiver not registered yet")
        }
    }

    /**
     * A null ride, a driver who is unavailable or riding, or a ride already on screen drops the
     * offer silently. A suggestion ride is also dropped when the driver does not accept
     * suggestions.
     */
    override fun newRideWaiting(waitingRide: WaitingRide?) {
        if (ableToShowRide() && waitingRide != null && !RideManager.alreadyShowingRide()) {
            when (waitingRide.suggestionRide) {
                true -> {
                    if (RideManager.driverAcceptSuggestionRide()) {
                        loadSuggestionRideData(waitingRide)
                    }
                }
                false -> loadCommonRideData(waitingRide)
            }
        }
    }

    /**
     * All three conditions must hold: driver available, no waiting ride on screen and no ride in
     * progress.
     */
    private fun ableToShowRide(): Boolean {
        return RideManager.driverAvailable() && !RideManager.alreadyShowingRide() && !RideManager.riding
    }

    private fun loadSuggestionRideData(waitingRide: WaitingRide) {
        // The route request is asynchronous. ableToShowRide is checked again in the callback
        // because availability or riding may have changed while the route was being fetched.
        RouteController().getPrimeiraRota(
                GeoPosicao(CurrentLocation.lat, CurrentLocation.lng),
                GeoPosicao(waitingRide.latitude, waitingRide.longitude),
                { rota ->
                    if (ableToShowRide() && rota != null) {
                        view.moveAppToForeground()
                        view.turnScreenOn()
                        view.showRideSuggestion(
                                RideSuggestion(
                                        waitingRide.id.toInt(),
                                        waitingRide.filtrosChamada.desconto,
                                        waitingRide.distanceInMeters(),
                                        Math.round(rota.tempo / 60).toInt(),
                                        waitingRide.filtrosChamada.paymentMethod()
                                )
                        )
                        // The showing flag is set only after the suggestion is displayed, while a
                        // null route, a changed state or a route error clears it.
                        RideManager.markWaitingRideAsShowed(waitingRide.id)
                        RideManager.showingWaitingRide = true
                    } else {
                        RideManager.showingWaitingRide = false
                    }
                },
                {
                    RideManager.showingWaitingRide = false
                    Log.e("WaitingRidePresenter", "Error retrieving route for suggestion ride")
                }
        )
    }

    private fun loadCommonRideData(waitingRide: WaitingRide) {
        // The request sends the ride id and the "hash" stored in the "pref" shared preferences. If
        // the view has no context, the hash value is null.
        service.loadRideData(
                arrayListOf<NameValuePair>(
                        BasicNameValuePair("idChamada", waitingRide.id),
                        BasicNameValuePair("hash", view.context()?.getSharedPreferences("pref", Context.MODE_PRIVATE)?.getString("hash", ""))
                ),
                {
                    view.moveAppToForeground()
                    view.turnScreenOn()
                    // FIXED fare rides get their own screen, and every other fare type uses the
                    // common ride screen with false as its second argument.
                    when (waitingRide.filtrosChamada.fareType) {
                        FareType.FIXED -> view.showWaitingFixedFareRide(it)
                        else -> view.showWaitingCommonRide(it, false)
                    }
                    RideManager.showingWaitingRide = true
                    RideManager.markWaitingRideAsShowed(it.id.toString())
                },
                { RideManager.showingWaitingRide = false }
        )
    }

    /**
     * Undoes openDiscount, and only when the bar is visible: it hides the range selector, brings
     * back the round buttons and turns root clicks off again.
     */
    override fun hideDiscountBar() {
        if (view.isShowingDiscountBar()) {
            view.hideDiscountRangeSelector()
            view.showRoundButtons()
            view.makeRootClickEnable(false)
        }
    }

    /**
     * Local state and the view are updated before the server call, so the UI changes immediately
     * regardless of the request's outcome. The timer is then scheduled with delayInMinutes.
     */
    override fun changeAvailability(available: Boolean, hash: String, delayInMinutes: Long, context: Context) {
        RideManager.updateDriverAvailability(available)
        view.changeAvailabilityMarker(available)
        view.changeAvailabilityLabel(available)
        view.changeAvailabilitySwitch(available)
        availabilityService.changeAvailability(
                AvailabilityRequest(
                        if (available) Availability.AVAILABLE else Availability.BUSY,
                        hash
                )
        )

        availabilityTimer.scheduleTimer(delayInMinutes, context)

        // The permanent notification starts only when the view has a context and the driver is
        // logged in with the app not closed. It uses the passed context, and any exception is
        // logged and swallowed.
        view.context()?.let {
            try {
                if (Taxista.getInstance().isLogado && !Taxista.getInstance().appClosed) {
                    PermanentNotificationManagerService.startPermanentNotification(context)
                }
            } catch (e: Exception) {
                Log.e("Notification Error", e.toString())
            }
        }
    }

    /**
     * Mirrors the stream listener pattern: unregister first, then register, and do nothing when
     * the context is null.
     */
    override fun startToListenAvailabilityChange(context: Context?) {
        stopToListenAvailabilityChange(context)
        context?.let {
            LocalBroadcastManager.getInstance(it).registerReceiver(
                    availabilityReceiver,
                    IntentFilter("br.com.aldevo.taxista.action.CHANGE_AVAILABILITY_SWITCH")
            )
        }
    }

    /**
     * A null context skips unregistering entirely, so the receiver stays registered.
     */
    override fun stopToListenAvailabilityChange(context: Context?) {
        context?.let {
            try {
                LocalBroadcastManager.getInstance(it).unregisterReceiver(availabilityReceiver)
            } catch (e: IllegalArgumentException) {
                Log.e("WaitingRidePresenter", "Receiver not registered yet")
            }
        }
    }

    override fun centerMap() {
        view.moveCameraToCenter()
    }

    override fun openContactUs() {
        view.startContactUsActivity()
    }

    /**
     * Shows the discount selector in place of the round buttons and enables root clicks so that
     * hideDiscountBar can later be reached.
     */
    override fun openDiscount() {
        view.hideRoundButtons()
        view.showDiscountRangeSelector()
        view.makeRootClickEnable(true)
    }

    override fun openDriverGetMember() {
        view.startDriverGetMemberActivity()
    }

    override fun openPermissionsFlowActivity() {
        view.startPermissionsFlowActivity()
    }

    /**
     * Reports to the server the driver's position and the id of the ride that was displayed.
     */
    override fun informServerRideWasShown(latitude: Double, longitude: Double, rideId: Long) {
         service.rideShown(RideShownRequest(latitude, longitude, rideId))
    }

    /**
     * Sends an extra-free local broadcast asking whatever listens for this action to refresh its
     * stream delay; nothing is sent without a view context.
     */
    override fun updateStreamDelay() {
        view.context()?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("br.com.aldevo.taxista.action.UPDATE_STREAM_DELAY_ACTION"))
        }
    }
}

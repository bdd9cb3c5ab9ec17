/*
 * Declares the view/presenter pair for the waiting-ride screen. The presenter receives user
 * actions and lifecycle events, talks to availability and ride-stream sources, and drives the UI
 * only through View methods. The View side shows availability, rides, suggestions and the discount
 * selector, and can also wake the screen or start other activities.
 */
package br.com.aldevo.taxista.ride.waiting

import android.content.Context

import br.com.aldevo.taxista.model.status.UsuarioChamada
import br.com.aldevo.taxista.ride.offer.ChamadaR
import br.com.aldevo.taxista.ride.suggestion.RideSuggestion

interface WaitingRideContract {

    interface View {
        fun changeAvailabilityLabel(available: Boolean)
        fun changeAvailabilityMarker(available: Boolean)
        fun changeAvailabilitySwitch(available: Boolean)
        fun hideRoundButtons()
        fun showRoundButtons()
        fun showDiscountRangeSelector()
        fun hideDiscountRangeSelector()
        /**
         * Lets the presenter decide from the current UI state whether the discount bar needs to be
         * hidden.
         */
        fun isShowingDiscountBar(): Boolean
        fun moveCameraToCenter()
        fun showWaitingCommonRide(chamadaR: ChamadaR, suggestion: Boolean)
        fun showWaitingFixedFareRide(chamadaR: ChamadaR)
        fun showRideSuggestion(suggestedRide: RideSuggestion)
        fun showRideOpen(chamadaR: ChamadaR, usuarioChamada: UsuarioChamada)
        fun makeRootClickEnable(clickable: Boolean)

        fun moveAppToForeground()
        fun turnScreenOn()

        /**
         * May return null, so presenter code must check it before use.
         */
        fun context(): Context?

        fun startDriverGetMemberActivity()
        fun startContactUsActivity()
        fun startProfileActivity()
        fun startPermissionsFlowActivity()
    }

    interface Presenter {
        fun openDriverGetMember()
        fun openContactUs()
        fun openDiscount()
        fun openPermissionsFlowActivity()
        fun hideDiscountBar()
        /**
         * Accepts null, so implementations must handle a missing ride.
         */
        fun newRideWaiting(waitingRide: WaitingRide?)
        /**
         * Paired with stopToListenAvailabilityChange, and both take a nullable Context.
         */
        fun startToListenAvailabilityChange(context: Context?)
        fun stopToListenAvailabilityChange(context: Context?)
        /**
         * Unlike the listening methods, this one requires a non-null Context.
         */
        fun changeAvailability(available: Boolean, hash: String, delayInMinutes: Long, context: Context)

        /**
         * Paired with stopListenToStreamForWaitingRides.
         */
        fun startToListenStreamForWaitingRides()
        fun stopListenToStreamForWaitingRides()
        fun centerMap()

        fun informServerRideWasShown(latitude: Double, longitude: Double, rideId: Long)

        fun updateStreamDelay()
    }
}

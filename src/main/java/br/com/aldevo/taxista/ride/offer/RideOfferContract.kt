/*
 * Declares the contract between ride offer presenters and views. The presenter runs polling, the
 * timeout timer, route retrieval and accept or refuse requests, and calls back into a View to show
 * dialogs, routes and distances and to close the offer. Two presenter variants extend the base
 * one: one draws a single route between two points, the other splits it into two legs. Two view
 * variants add the matching arrival time, distance and route-leg updates.
 */
package br.com.aldevo.taxista.ride.offer

import android.content.Context

import br.com.aldevo.framework.models.GeoPosicao
import br.com.aldevo.taxista.model.status.UsuarioChamada

interface RideOfferContract {
    interface Presenter {
        fun startListenToPollingEvents()
        fun stopListenToPollingEvents()
        fun startTimeoutTimer(timeoutInMillis: Long, context: Context)
        /**
         * Unlike refuseRide, which takes distance and arrival time as formatted strings,
         * acceptRide takes the distance as a number.
         */
        fun acceptRide(driverHash: String, driverLat: Double,
                       driverLon: Double, suggestionRide: Boolean,
                       distanceToTheRide: Double)
        fun refuseRide(distanceToTheRide: String,
                       arrivalTimeToPassenger: String,
                       timeBeforeRefuseInSeconds: Int,
                       rideId: Int)

        fun errorAcceptingRide()
        fun timeoutRide()
        fun startRideAlreadyAcceptedTimer()
    }

    /**
     * Presenter that splits the route into two legs, driver to passenger and passenger to
     * destination. Unlike the common variant, the driver position may be null.
     */
    interface MapPresenterInRide : Presenter {
        fun retrieveRoute(driver: GeoPosicao?, passenger: GeoPosicao, destination: GeoPosicao)
        fun addDistanceUntilPassenger(distance: Double)
        fun addDistanceFromPassengerToDestination(distance: Double)
        fun computeDistances()
    }

    interface CommonOfferPresenter : Presenter {
        fun retrieveRoute(routeStart: GeoPosicao, routeEnd: GeoPosicao)
    }
    interface View {
        fun showRide(rideOngoing: ChamadaR, passenger: UsuarioChamada)
        fun showConcurringRideDialog()
        fun dismissConcurringRideDialog()
        fun addRideRoute(routeData: List<GeoPosicao>, color: Int)
        fun closeRideOffer(rideAccepted: Boolean)
        fun playRideOfferSound()
        fun updateRideDistanceUntilPassenger(distance: String)
        fun pauseProgressBarTimeout()
        fun showErrorAcceptingRideDialog(error: String)
        fun showDriverBlockedDialog()
        fun showRideAlreadyAcceptedDialog()
        fun showAcceptedRideScheduling()
        fun showRideLostDialog()
        fun showRefusingRideDialog()
        fun hideRefusingRideDialog()
        fun showNetworkErrorAcceptingRideDialog()
        fun rideCanceled()
        /**
         * Nullable because the view may be detached; RideOfferFragment returns its activity, which
         * is null then.
         */
        fun context(): Context?
    }

    interface CommonOfferView : View {
        fun updateArrivalTimeToRide(time: String)
    }

    interface FixedOfferView : View {
        fun showTextViewDistanceFromPassengerToDestination()
        fun dismissProgressDistanceFromPassengerToDestination()
        fun showTextViewDistanceUntilPassenger()
        fun dismissProgressDistanceUntilPassengerProgress()
        /**
         * Together with the per-leg route and distance updates below, this fits the two-leg
         * MapPresenterInRide flow.
         */
        fun updateArrivalTimeToRide(tempo: String)
        fun updateTotalRideDistance(totalDistance: String)
        fun addRideRouteFromDriverToPassenger(points: List<GeoPosicao>)
        fun addRideRouteFromPassengerToDestination(points: List<GeoPosicao>)
    }
}

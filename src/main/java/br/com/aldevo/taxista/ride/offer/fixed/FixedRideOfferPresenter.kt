/*
 * Draws two routes for a fixed ride offer: driver to passenger, and passenger to destination. It
 * shows the distance of each leg and the arrival time on the view. Each route lookup stores its
 * distance in a nullable field and then calls computeDistances. That method reveals the distances
 * known so far. The two lookups finish in no fixed order, so the fields are what tie their results
 * together.
 */
package br.com.aldevo.taxista.ride.offer.fixed

import android.content.SharedPreferences

import br.com.aldevo.framework.models.GeoPosicao
import br.com.aldevo.framework.route.RouteController
import br.com.aldevo.taxista.ride.offer.ChamadaR
import br.com.aldevo.taxista.ride.offer.RideOfferContract
import br.com.aldevo.taxista.ride.offer.RideOfferPresenter
import br.com.aldevo.taxista.ride.offer.service.RideOfferService
import br.com.aldevo.taxista.ride.offer.timer.RideTimeoutTimerImpl
import br.com.aldevo.taxista.ride.service.RideServiceImpl

class FixedRideOfferPresenter(val view: RideOfferContract.FixedOfferView, service: RideOfferService,
                              rideOffer: ChamadaR, val routeController: RouteController, rideLegacySharedPreferences: SharedPreferences) :
        RideOfferPresenter(view, service, rideOffer, rideLegacySharedPreferences, RideTimeoutTimerImpl(), RideServiceImpl()), RideOfferContract.MapPresenterInRide {

    /**
     * Null until the passenger-to-destination route has arrived.
     */
    private var distanceFromPassengerToDestination: Double? = null
    /**
     * Null until the driver-to-passenger route has arrived. It stays null when retrieveRoute gets
     * a null driver.
     */
    private var distanceUntilPassenger: Double? = null

    /**
     * Can be called repeatedly, and each call redraws only the values already known. The
     * destination distance is shown only once the passenger distance exists. If the destination
     * route arrives first, its value waits for the next call after the driver route arrives.
     */
    override fun computeDistances() {
        // Copied into a local because a mutable property cannot be smart-cast after the null
        // check.
        val distanceUntilPassenger = this.distanceUntilPassenger

        if(distanceUntilPassenger != null) {
            view.dismissProgressDistanceUntilPassengerProgress()
            view.updateRideDistanceUntilPassenger(formatDistance(distanceUntilPassenger))
            view.showTextViewDistanceUntilPassenger()

            val distanceFromPassengerToDestination = this.distanceFromPassengerToDestination
            if(distanceFromPassengerToDestination != null) {
                view.dismissProgressDistanceFromPassengerToDestination()
                view.updateTotalRideDistance(formatDistance(distanceFromPassengerToDestination))
                view.showTextViewDistanceFromPassengerToDestination()
            }
        }
    }

    /**
     * Only stores the value. The view changes only on the next computeDistances call.
     */
    override fun addDistanceUntilPassenger(distance: Double) {
        this.distanceUntilPassenger = distance
    }

    override fun addDistanceFromPassengerToDestination(distance: Double) {
        this.distanceFromPassengerToDestination = distance
    }

    /**
     * Starts two independent route lookups, and either callback may run first.
     */
    override fun retrieveRoute(driver: GeoPosicao?, passenger: GeoPosicao, destination: GeoPosicao) {

        // Without a driver position, the driver leg is neither drawn nor measured.
        if(driver != null) {
            routeController.getPrimeiraRota(driver, passenger, {
                route ->

                view.addRideRouteFromDriverToPassenger(route.getPosicoesDaRota())

                val distanceUntilPassenger = route.distancia
                addDistanceUntilPassenger(distanceUntilPassenger)

                // Both callbacks write the arrival time, so the one that finishes last sets the
                // value shown.
                val arrivalTimeInMinutes = Math.round(route.tempo/60)
                view.updateArrivalTimeToRide(arrivalTimeInMinutes.toString())

                computeDistances()

            }, { }
            )
        }

        // An empty failure lambda here leaves the destination distance null and its progress
        // indicator in place.
        routeController.getPrimeiraRota(passenger, destination, {
            route ->

            view.addRideRouteFromPassengerToDestination(route.getPosicoesDaRota())

            val distanceFromPassengerToDestination = route.distancia
            addDistanceFromPassengerToDestination(distanceFromPassengerToDestination)

            val arrivalTimeInMinutes = Math.round(route.tempo/60)
            view.updateArrivalTimeToRide(arrivalTimeInMinutes.toString())
            computeDistances()

        }, { }
        )
    }
}

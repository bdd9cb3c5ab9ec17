/*
 * Shows the route from one point to another on the offer view, with its arrival time in minutes
 * and its formatted distance. It asks the route controller for a first route and updates the view
 * only when that route arrives. A failed lookup leaves the view unchanged.
 */
package br.com.aldevo.taxista.ride.offer.common

import android.content.SharedPreferences

import br.com.aldevo.framework.models.GeoPosicao
import br.com.aldevo.framework.route.RouteController
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ride.offer.ChamadaR
import br.com.aldevo.taxista.ride.offer.RideOfferContract
import br.com.aldevo.taxista.ride.offer.RideOfferPresenter
import br.com.aldevo.taxista.ride.offer.service.RideOfferService
import br.com.aldevo.taxista.ride.offer.timer.RideTimeoutTimerImpl
import br.com.aldevo.taxista.ride.service.RideServiceImpl

class CommonRideOfferPresenter(val view: RideOfferContract.CommonOfferView, service: RideOfferService, rideOffer: ChamadaR, val routeController: RouteController,
                               legacyRideSharedPreferences: SharedPreferences):
        RideOfferPresenter(view, service, rideOffer, legacyRideSharedPreferences, RideTimeoutTimerImpl(), RideServiceImpl()), RideOfferContract.CommonOfferPresenter {

    override fun retrieveRoute(routeStart: GeoPosicao, routeEnd: GeoPosicao) {

        // The success lambda runs once with the found route and fills the map line, time and
        // distance. The empty failure lambda means a failed lookup shows nothing.
        routeController.getPrimeiraRota(routeStart, routeEnd, {
                route ->

            view.addRideRoute(route.getPosicoesDaRota(), R.color.map_route_until_passenger_color)

            // The route time is divided by 60 and rounded to whole minutes, so a time of 600 shows
            // as "10".
            val tempoEstimadoEmMinutos = Math.round(route.tempo/60)
            view.updateArrivalTimeToRide(tempoEstimadoEmMinutos.toString())

            val distancia = route.distancia
            view.updateRideDistanceUntilPassenger(formatDistance(distancia))
        }, { }
        )
    }
}

package br.com.aldevo.taxista.ride.waiting

import br.com.aldevo.taxista.ride.offer.ChamadaR

/**
 * Result of fetching ride data after a suggestion is accepted.
 */
interface ShowWaitingRideListener {

    fun waitingRideDataSuccess(rideOffer: ChamadaR)

    fun waitingRideDataError()

}

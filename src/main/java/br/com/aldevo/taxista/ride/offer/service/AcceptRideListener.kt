/*
 * Callbacks for an accept-ride call: success with the ride and its passenger, driver blocked, a
 * server message, or a network failure.
 */
package br.com.aldevo.taxista.ride.offer.service

import br.com.aldevo.taxista.model.status.UsuarioChamada
import br.com.aldevo.taxista.ride.offer.ChamadaR

interface AcceptRideListener {
    fun rideAccepted(rideOngoing : ChamadaR, passenger: UsuarioChamada)
    fun driverBlocked()
    fun rideReturnedError(error: String)
    fun networkError()
}

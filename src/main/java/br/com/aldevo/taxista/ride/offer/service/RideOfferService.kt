/*
 * Contract for answering a ride offer, reporting each outcome through the given listener.
 */
package br.com.aldevo.taxista.ride.offer.service

interface RideOfferService {
    fun acceptRide(request: AcceptRideRequest, listener: AcceptRideListener)
    fun refuseRide(request: RefuseRideRequest, listener: RefuseRideListener)
}

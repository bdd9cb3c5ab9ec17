package br.com.aldevo.taxista.ride.offer.service

/**
 * Callbacks for a refuse-ride call: success, or any failure.
 */
interface RefuseRideListener {
    fun rideRefused()
    fun errorRefusingRide()
}

/*
 * Defines the ride operations as callback-style calls: each takes its input as a request object,
 * ids or name-value pairs, and reports the outcome through success and error lambdas or a listener
 * rather than a return value. Error callbacks take no arguments, so no failure detail reaches the
 * caller.
 */
package br.com.aldevo.taxista.ride.service

import br.com.aldevo.taxista.ride.cancel.CancelRideRequest
import br.com.aldevo.taxista.ride.offer.ChamadaR
import br.com.aldevo.taxista.ride.ongoing.stage.BoardPassengerRequest
import br.com.aldevo.taxista.ride.suggestion.request.RefuseRideSuggestionRequest
import br.com.aldevo.taxista.ride.waiting.ShowWaitingRideListener
import br.com.aldevo.taxista.ride.waiting.shown.RideShownRequest
import org.apache.http.NameValuePair

interface RideService {
    /**
     * Success receives the loaded ride as a ChamadaR.
     */
    fun loadRideData(params: List<NameValuePair>,
                     successHandler: (ChamadaR) -> Unit,
                     errorHandler: () -> Unit)

    /**
     * The ride is identified by hash, and the current position is sent with it.
     */
    fun notifyArrivalToPassenger(hash: String,
                                 currentLat: Double,
                                 currentLng: Double,
                                 successHandler: () -> Unit,
                                 errorHandler: () -> Unit)

    /**
     * A missing destination id or coordinate arrives as 0.
     */
    fun boardPassenger(request: BoardPassengerRequest,
                       successHandler: (finalAddress: String, destinationId: Long, finalLatitude: Double, finalLongitude: Double) -> Unit,
                       errorHandler: () -> Unit)

    /**
     * Success passes address, latitude and longitude; a missing coordinate arrives as 0.0.
     */
    fun getNewDestinationAddress(rideId: Long,
                                 successHandler: (String, Double, Double) -> Unit,
                                 errorHandler: () -> Unit)

    fun cancelRide(request: CancelRideRequest, successHandler: () -> Unit, errorHandler: () -> Unit)

    /**
     * Reports through a listener rather than lambdas.
     */
    fun acceptRideSuggestion(rideId: Int,
                             userHash: String,
                             listener: ShowWaitingRideListener)

    /**
     * This call and rideShown take no callbacks, so callers learn nothing of the outcome.
     */
    fun refuseRideSuggestion(refuseRideSuggestionRequest: RefuseRideSuggestionRequest)

    fun rideShown(rideShownRequest: RideShownRequest)
}

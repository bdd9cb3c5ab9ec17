/*
 * Holds the ride's current state, which defaults to LOADING.
 */
package br.com.aldevo.taxista.ride.ongoing.state

data class RideState(val rideState: RideStateEnum = RideStateEnum.LOADING)

/*
 * States a ride passes through, declared in order from LOADING to RIDE_STARTED.
 */
package br.com.aldevo.taxista.ride.ongoing.state

enum class RideStateEnum {
    LOADING,
    GOING_THE_PASSENGER,
    TAXI_ARRIVED,
    RIDE_STARTED
}

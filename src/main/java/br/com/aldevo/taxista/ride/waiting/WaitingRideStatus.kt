/*
 * Two display states a waiting ride can be recorded in.
 */
package br.com.aldevo.taxista.ride.waiting

enum class WaitingRideStatus {
    SHOWED_ONE_TIME, ALREADY_SHOWED
}

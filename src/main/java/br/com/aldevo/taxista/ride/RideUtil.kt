package br.com.aldevo.taxista.ride

import br.com.aldevo.taxista.ride.waiting.WaitingRide

object RideUtil {
    /** True once a minute has gone by since the ride was last shown. */
    fun hasPassedOneMinute(ride: WaitingRide): Boolean =
        System.currentTimeMillis() - ride.showedAt >= 60_000L
}

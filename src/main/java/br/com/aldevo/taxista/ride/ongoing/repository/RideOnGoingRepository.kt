/*
 * Suspending lookup of ride data for a device token, null when none.
 */
package br.com.aldevo.taxista.ride.ongoing.repository

import br.com.aldevo.taxista.model.status.ChamadaAtendida

interface RideOnGoingRepository {
    suspend fun getRideData(deviceToken: String): ChamadaAtendida?
}

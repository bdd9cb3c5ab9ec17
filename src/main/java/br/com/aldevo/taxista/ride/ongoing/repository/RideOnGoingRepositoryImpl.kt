/*
 * Fetches ongoing-ride data with one polling request built from the current location, the stored
 * driver hash, a fixed literal and the device token. The callback-based polling service is wrapped
 * in a suspend function, and the first callback resumes the caller with the response's atendida
 * field. The second callback resumes nothing.
 */
package br.com.aldevo.taxista.ride.ongoing.repository

import br.com.aldevo.taxista.location.CurrentLocation
import br.com.aldevo.taxista.model.status.ChamadaAtendida
import br.com.aldevo.taxista.profile.ProfileDataSourceImpl
import br.com.aldevo.taxista.stream.polling.PollingRequest
import br.com.aldevo.taxista.stream.polling.StreamCommunication
import br.com.aldevo.taxista.stream.polling.StreamCommunicationImpl
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class RideOnGoingRepositoryImpl : RideOnGoingRepository {
    val service: StreamCommunication = StreamCommunicationImpl()
    private val profileDataSource = ProfileDataSourceImpl()


    override suspend fun getRideData(deviceToken: String): ChamadaAtendida? {
        val request = PollingRequest(
            CurrentLocation.lat,
            CurrentLocation.lng,
            CurrentLocation.bearing,
            CurrentLocation.altitude,
            CurrentLocation.speed,
            CurrentLocation.provider,
            CurrentLocation.accuracy,
            profileDataSource.loadDriverHash().orEmpty(),
            "13.3.3",
            deviceToken
        )

        return suspendCancellableCoroutine { continuation ->
            service.doPolling(request ,{
                // A null response resumes with null through the safe call.
                continuation.resume(it?.atendida)
            }, {

            })
        }
    }
}

/*
 * Converts a Location into a TrackingRequest, truncating accuracy to an Int, and sends it.
 */
package br.com.aldevo.taxista.tracking

import android.location.Location
import com.evernote.android.job.Job

class SendLocationTrack {

    fun sendLocationToServer (location: Location?): Job.Result {
        if (location != null) {
            val request = location.provider?.let {
                TrackingRequest(location.latitude, location.longitude,
                        location.bearing, location.altitude, location.speed, it,
                        location.accuracy.toInt(), "13.3.3")
            }

            // SUCCESS is returned for any non-null location, even when a null provider meant
            // nothing was sent; only a null location yields FAILURE.
            if (request != null) {
                LocationTrackService().sendTracking(request)
            }
            return Job.Result.SUCCESS
        }
        return Job.Result.FAILURE
    }

}

/*
 * Background JobService that reads the device's last known location on a worker thread and passes
 * it to SendLocationTrack for upload.
 */
package br.com.aldevo.taxista.tracking

import android.Manifest
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.app.ActivityCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class LocationTrackJob : JobService() {

    companion object {
        const val TAG = "LocationTrackJob"
        const val JOB_ID = 1
        const val TIME_SLEEP_MILLISECONDS: Long = 150
    }

    override fun onStartJob(params: JobParameters?): Boolean {
        // Tasks.await must not run on the main thread, where JobService callbacks arrive.
        // Returning true tells the scheduler the job keeps running until jobFinished is called.
        Thread {
            SendLocationTrack().sendLocationToServer(lastKnownLocation())
            // The false argument means this run is not rescheduled, even when no location was
            // sent.
            jobFinished(params, false)
        }.start()
        return true
    }

    private fun lastKnownLocation(): Location? {
        val location: Task<Location>

        val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this.baseContext)

        // The last location is only read when a location permission is granted
        if (ActivityCompat.checkSelfPermission(this.baseContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this.baseContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            location = fusedLocationProviderClient.lastLocation

            // Blocks until the fused provider answers. The result can be null when no location is
            // cached, and SendLocationTrack treats null as failure.
            return Tasks.await(location)
        }
        return null
    }



    /**
     * Returning true asks the scheduler to reschedule the job if it is stopped early.
     */
    override fun onStopJob(params: JobParameters?): Boolean {
        return true
    }


}

/*
 * Scheduler job that, after a delay, broadcasts locally that the driver is available again.
 * scheduleJob registers the single job under JOB_ID, cancelJob removes it, and onStartJob sends
 * the AVAILABILITY_CHANGE broadcast with availability_extra set to true, the extra key
 * AvailabilityReceiver reads.
 */
package br.com.aldevo.taxista.driver.availability

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.util.concurrent.TimeUnit

class AvailabilityJob : JobService() {
    companion object {
        const val JOB_ID = 3

        const val TAG = "AvailabilityJob"

        fun scheduleJob(delayInMinutes: Long, context: Context) {
            val name = ComponentName(context, AvailabilityJob::class.java)
            // Reusing JOB_ID makes a new schedule replace any pending one; a delay of 15 minutes
            // becomes a minimum latency of 900000 ms, and the job also waits for any network
            // connection.
            val jobInfo = JobInfo.Builder(JOB_ID, name)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setMinimumLatency(TimeUnit.MINUTES.toMillis(delayInMinutes))
                .build()
            (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(jobInfo)
        }

        fun cancelJob(context: Context) {
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // Cancels only when a job with JOB_ID is pending, so the log line appears only for a
            // real cancellation.
            for (i in jobScheduler.allPendingJobs) {
                if (i.id == JOB_ID) {
                    jobScheduler.cancel(JOB_ID)
                    Log.i(TAG, "Cancelled Job with ID:$JOB_ID")
                }
            }
        }
    }

    /**
     * Tells local receivers to mark the driver available again. Returning false tells the scheduler
     * the work is done.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        LocalBroadcastManager.getInstance(baseContext).sendBroadcast(
            Intent()
                .setAction("br.com.aldevo.taxista.action.AVAILABILITY_CHANGE")
                .putExtra("availability_extra", true)
        )
        return false
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // Returning true asks the scheduler to retry the job if it is stopped early.
        return true
    }

}

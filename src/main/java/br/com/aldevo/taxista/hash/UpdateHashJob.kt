/*
 * Runs a background job that asks the hash service for a new driver hash and stores it.
 * scheduleJob makes it repeat every 86,400,000 ms on any network, and cancelJob removes it by the
 * same ID. onStartJob raises a hash-status flag in the profile data source. The callback lowers
 * that flag, saves a non-blank hash and finishes the job without a retry.
 */
package br.com.aldevo.taxista.hash

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.util.Log
import br.com.aldevo.taxista.profile.ProfileDataSourceImpl

class UpdateHashJob : JobService() {

    private val updateHashService = UpdateHashServiceImpl()

    private val profileDataSource = ProfileDataSourceImpl()

    /**
     * Returns true because the work finishes later, in the callback that calls jobFinished.
     */
    override fun onStartJob(jobParameters: JobParameters?): Boolean {
        profileDataSource.updateHashStatus(true)
        Log.i("UpdateHashJob", "Updating hash...")

        updateHashService.updateHash {
            profileDataSource.updateHashStatus(false)

            // Null or blank results skip updateDriverHash.
            if (!it.isNullOrBlank())
                profileDataSource.updateDriverHash(it)

            Log.i("UpdateHashJob", "Hash updated to $it")
            jobFinished(jobParameters, false)
        }

        return true
    }

    /**
     * Returning true asks the scheduler to run the job again.
     */
    override fun onStopJob(jobParameters: JobParameters?): Boolean {
        return true
    }

    companion object {
        /**
         * A fixed ID lets schedule replace an earlier job with this one and lets cancelJob find
         * it.
         */
        private const val JOB_ID = 2

        @JvmStatic
        fun scheduleJob(context: Context) {
            val componentName = ComponentName(context, UpdateHashJob::class.java)

            // JobInfo takes the period in milliseconds: one day.
            val jobInfo = JobInfo.Builder(JOB_ID, componentName).setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY).setPeriodic((24 * 60 * 60 * 1000).toLong()).build()
            (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(jobInfo)
        }

        @JvmStatic
        fun cancelJob(context: Context) {
            (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).cancel(JOB_ID)
        }
    }
}

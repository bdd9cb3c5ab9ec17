/*
 * Delivers a campaign answer in the background through the platform job scheduler. scheduleJob
 * packs the campaign id and option name into the job extras and requires an unmetered network;
 * onStartJob unpacks them, rebuilds the request and hands it to CampaignServiceImpl. A failed send
 * ends the current run and schedules a fresh job with the same request, so the answer keeps being
 * retried until a send succeeds.
 */
package br.com.aldevo.taxista.campaign

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import androidx.core.os.persistableBundleOf
import br.com.aldevo.taxista.campaign.model.CampaignOption
import br.com.aldevo.taxista.campaign.request.CampaignAnswerRequest

class CampaignAnswerJob : JobService() {

    override fun onStopJob(params: JobParameters?): Boolean = true

    override fun onStartJob(params: JobParameters?): Boolean {

        // -1 marks a missing id, and null params leaves campaignId null; either case ends in
        // return false.
        val campaignId = params?.extras?.getInt("key_campaign_name", -1)

        val campaignAnswerRequest = campaignId?.let {
            val option = params!!.extras.getString("key_campaign_option", CampaignOption.SEE_LATER.name)
            CampaignAnswerRequest(
                it,
                CampaignOption.valueOf(option)
            )
        }

        if (campaignId != -1 && campaignAnswerRequest != null) {


            val campaignService = CampaignServiceImpl()

            campaignService.answerCampaign(campaignAnswerRequest, {
                jobFinished(params, false)
            }, {
                jobFinished(params, false)
                scheduleJob(campaignAnswerRequest, baseContext)
            })
            // Returning true tells the scheduler the work goes on asynchronously; each callback
            // ends it with jobFinished.
            return true
        }
        return false
    }

    companion object {
        /**
         * A fixed id means a new schedule replaces any still-pending answer job, so only the
         * latest request waits.
         */
        private const val JOB_ID = 4

        fun scheduleJob(
            campaignAnswerRequest: CampaignAnswerRequest,
            context: Context
        ) {

            val componentName = ComponentName(context, CampaignAnswerJob::class.java)

            val extras: PersistableBundle = persistableBundleOf()
            extras.putInt("key_campaign_name", campaignAnswerRequest.campaignId)
            extras.putString("key_campaign_option", campaignAnswerRequest.option.name)

            val jobInfo = JobInfo.Builder(JOB_ID, componentName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                .setExtras(extras)
                .build()
            (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(jobInfo)

        }
    }
}

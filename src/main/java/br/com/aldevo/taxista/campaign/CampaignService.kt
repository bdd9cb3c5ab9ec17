/*
 * Declares the network calls behind campaigns: polling for a new campaign, sending a form, and
 * posting an answer. Each call reports through a success and an error callback; answerCampaign
 * also returns a Job.Result from the imported job library.
 */
package br.com.aldevo.taxista.campaign

import br.com.aldevo.taxista.campaign.form.CampaignFormRequest
import br.com.aldevo.taxista.campaign.request.CampaignAnswerRequest
import com.evernote.android.job.Job
import org.json.JSONObject

interface CampaignService {

    fun checkNewCampaignAvailable(successHandler: (campaign: JSONObject) -> Unit,
                                  errorHandler: () -> Unit)

    fun sendCampaignForm(campaignFormRequest: CampaignFormRequest,
                         success: (title: String?, message: String?) -> Unit,
                         error: (error: String?) -> Unit,
                         fromLink: Boolean = false)

    fun answerCampaign(campaignAnswerRequest: CampaignAnswerRequest, success: (answerId: Int?) -> Unit,
                       error: () -> Unit): Job.Result
}

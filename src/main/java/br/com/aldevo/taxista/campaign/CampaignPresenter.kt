/*
 * Runs the campaign screen: it keeps the campaign passed to loadCampaign, shows a loading dialog
 * until the view reports the image result, and turns each user choice into a service call.
 * Refusing and seeing later close the screen at once without waiting for the reply. Accepting
 * keeps the screen open behind a progress dialog until the reply leads to success, an error, or
 * the browser.
 */
package br.com.aldevo.taxista.campaign

import android.content.Context
import br.com.aldevo.taxista.campaign.form.CampaignFormRequest
import br.com.aldevo.taxista.campaign.model.Campaign
import br.com.aldevo.taxista.campaign.model.CampaignAnswer
import br.com.aldevo.taxista.campaign.model.CampaignOption
import br.com.aldevo.taxista.campaign.request.CampaignAnswerRequest
import javax.inject.Inject

class CampaignPresenter @Inject constructor(
    val view: CampaignContract.View,
    val service: CampaignService
) : CampaignContract.Presenter {

    /**
     * Set only once the image is shown, so a back press sends SEE_LATER only for a campaign the
     * user actually saw.
     */
    private var campaignLoaded = false

    /**
     * Assigned by loadCampaign; any answer method called before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var campaign: Campaign

    override fun refuseCampaign(context: Context) {

        val campaignAnswerRequest = CampaignAnswerRequest(campaign.id, CampaignOption.NO)

        service.answerCampaign(campaignAnswerRequest, {
        }, {
            // Retry later through a job when the answer could not be sent
            CampaignAnswerJob.scheduleJob(campaignAnswerRequest, context)
        })
        view.closeView()
    }

    override fun seeLaterCampaign() {
        // Both results are ignored, so a failed SEE_LATER is not retried, unlike refuseCampaign.
        service.answerCampaign(CampaignAnswerRequest(campaign.id, CampaignOption.SEE_LATER),
            {
            },
            {
            })
        view.closeView()
    }

    override fun onBackPressed() {

        if (campaignLoaded) {
            seeLaterCampaign()
        } else {
            view.closeView()
        }

    }

    override fun loadCampaign(campaign: Campaign) {
        this.campaign = campaign
        view.showCampaignLoadingProgressDialog()
        view.loadCampaignImage(campaign.imageUrl)
    }

    override fun reloadCampaign() {
        view.reloadCampaign()
    }

    override fun campaignLoaded() {
        campaignLoaded = true
        view.dismissCampaignLoadingProgressDialog()
        view.showCampaignImage()
        view.showOptionsButtons()
    }

    override fun loadCampaignFail() {
        view.dismissCampaignLoadingProgressDialog()
        view.showReloadCampaignLayout()
    }

    override fun acceptCampaign() {
        // The first answer with a non-empty link decides the path: with one, acceptance is sent as
        // a form and the browser opens; without one, a campaign lacking a form is answered YES
        // directly and one with a form opens the form screen.
        val campaignAnswer = campaign.answers.firstOrNull { answer ->
            return@firstOrNull answer.link.isNotEmpty()
        }

        campaignAnswer?.let {
            view.showInterestProgressDialog()
            answerLinkCampaign(it)
        } ?: run {
            if(campaign.form == null) {
                view.showInterestProgressDialog()
                answerCampaign()
            }else{
                view.openFormActivity(campaign)
            }
        }
    }

    private fun answerLinkCampaign(campaignAnswer: CampaignAnswer) {
        // closeView runs before startBrowser on success; the trailing true is the fromLink flag.
        service.sendCampaignForm(CampaignFormRequest(campaign.id, CampaignOption.YES.intAnswer(), ""),
            { _, _ ->
                view.closeView()
                view.startBrowser(campaignAnswer.link)
            },
            {
                view.dismissInterestProgressDialog()
                view.showErrorDialog()
            },
            true
        )
    }

    private fun answerCampaign() {
        service.answerCampaign(CampaignAnswerRequest(campaign.id, CampaignOption.YES),
            {
                view.dismissInterestProgressDialog()
                view.showSuccessDialog()
            },
            {
                view.dismissInterestProgressDialog()
                view.showErrorDialog()
            })
    }
}

/*
 * Connects the campaign form screen to CampaignService. A positive answer to the campaign stores
 * the answer id the service returns. A later form submission sends that id along with the campaign
 * id and the form JSON. Submission goes ahead only when the view's field check passes, and a
 * progress dialog is shown while the request runs. Pressing back records a SEE_LATER answer and
 * closes the screen.
 */
package br.com.aldevo.taxista.campaign.form

import android.util.Log
import br.com.aldevo.taxista.campaign.CampaignService
import br.com.aldevo.taxista.campaign.model.CampaignOption
import br.com.aldevo.taxista.campaign.request.CampaignAnswerRequest
import javax.inject.Inject

class CampaignFormPresenter @Inject constructor(
    val view: CampaignFormContract.View,
    val service: CampaignService
) : CampaignFormContract.Presenter {

    /**
     * Stays null until the success callback in answerPositiveToCampaign sets it. sendForm reads
     * whatever value is current, so a form sent before that callback runs carries a null answer
     * id.
     */
    private var answerId: Int? = null

    override fun sendForm(campaignId: Int, formJsonAsString: String) {
        if(view.validateFields()) {
            view.dismissErrorDialog()
            view.showSendFormProgressDialog()
            service.sendCampaignForm(
                CampaignFormRequest(
                    campaignId,
                    answerId,
                    formJsonAsString
                ),
                success = { title, message ->
                    view.dismissSendFormProgressDialog()
                    view.formSendSuccess(title, message)
                },
                error = {
                    view.dismissSendFormProgressDialog()
                    view.formSendFail(it)
                }
            )
        }
    }

    override fun answerPositiveToCampaign(campaignId: Int) {
        service.answerCampaign(
            CampaignAnswerRequest(campaignId, CampaignOption.YES),
            success = {
                Log.d("CampaignForm", "Success sending campaign id $campaignId answer, should send form and answer with PUT!")
                answerId = it
            },
            error = {
                Log.e("CampaignForm", "Error sending campaign id $campaignId answer, should send form with POST!")
            }
        )
    }

    override fun successDialogOk() {
        view.closeView()
    }

    override fun onBackPressed(campaignId: Int) {
        service.answerCampaign(
            CampaignAnswerRequest(campaignId, CampaignOption.SEE_LATER),
            success = {},
            error = {}
        )
        // Runs as soon as the request is started and does not wait for its callbacks, which are
        // empty either way.
        view.closeView()
    }

}

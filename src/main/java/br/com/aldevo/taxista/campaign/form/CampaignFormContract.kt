/*
 * Defines both sides of the campaign form screen: what the presenter may ask the view to show,
 * close or validate, and what the view reports to the presenter.
 */
package br.com.aldevo.taxista.campaign.form

interface CampaignFormContract {
    interface View {
        fun showSendFormProgressDialog()
        fun dismissSendFormProgressDialog()
        fun formSendSuccess(title: String?, message: String?)
        fun formSendFail(errorMessage: String?)
        fun closeView()
        fun dismissErrorDialog()
        fun validateFields(): Boolean
    }

    interface Presenter {
        fun sendForm(campaignId: Int, formJsonAsString: String)
        fun successDialogOk()
        fun answerPositiveToCampaign(campaignId: Int)
        fun onBackPressed(campaignId: Int)
    }
}

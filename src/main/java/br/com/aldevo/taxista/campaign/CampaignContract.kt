/*
 * Pairs the campaign screen with its presenter: the presenter receives user actions and image-load
 * outcomes, and responds by driving the View's dialogs, image, buttons, browser and form screen.
 */
package br.com.aldevo.taxista.campaign

import android.content.Context
import br.com.aldevo.taxista.campaign.model.Campaign

interface CampaignContract {
    interface View {

        fun closeView()

        fun showInterestProgressDialog()

        fun dismissInterestProgressDialog()

        fun showErrorDialog()

        fun showSuccessDialog()

        fun startBrowser(link: String)


        fun showCampaignLoadingProgressDialog()

        fun dismissCampaignLoadingProgressDialog()

        fun loadCampaignImage(imageUrl: String)

        fun showCampaignImage()

        fun showOptionsButtons()

        fun showReloadCampaignLayout()

        fun reloadCampaign()

        fun openFormActivity(campaign: Campaign)
    }

    interface Presenter {

        fun refuseCampaign(context: Context)

        fun seeLaterCampaign()

        fun acceptCampaign()

        fun onBackPressed()

        fun loadCampaign(campaign: Campaign)

        fun reloadCampaign()

        /**
         * Outcomes of loadCampaignImage; success reveals the image and options, failure offers a
         * reload.
         */
        fun campaignLoaded()

        fun loadCampaignFail()

    }
}

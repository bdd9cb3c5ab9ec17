/*
 * Builds the campaign screen's graph. The injected activity serves as the view, a new
 * CampaignServiceImpl serves as the service, and a CampaignPresenter is built from those two.
 */
package br.com.aldevo.taxista.campaign.di

import br.com.aldevo.taxista.campaign.CampaignActivity
import br.com.aldevo.taxista.campaign.CampaignContract
import br.com.aldevo.taxista.campaign.CampaignPresenter
import br.com.aldevo.taxista.campaign.CampaignService
import br.com.aldevo.taxista.campaign.CampaignServiceImpl
import dagger.Module
import dagger.Provides

@Module
class CampaignActivityModule {
    @Provides
    fun provideCampaignView(campaignActivity: CampaignActivity) : CampaignContract.View {
        return campaignActivity
    }


    @Provides
    fun provideCampaignService() : CampaignService {
        return CampaignServiceImpl()
    }

    /**
     * These bindings are unscoped, so each request for a presenter builds a new one.
     */
    @Provides
    fun provideCampaignPresenter(view : CampaignContract.View, service: CampaignService) : CampaignContract.Presenter {
        return CampaignPresenter(view, service)
    }


}

/*
 * Builds the campaign form screen's graph. The injected activity is the view, a new
 * CampaignServiceImpl is the service, and a CampaignFormPresenter receives both.
 */
package br.com.aldevo.taxista.campaign.di

import br.com.aldevo.taxista.campaign.CampaignService
import br.com.aldevo.taxista.campaign.CampaignServiceImpl
import br.com.aldevo.taxista.campaign.form.CampaignFormActivity
import br.com.aldevo.taxista.campaign.form.CampaignFormContract
import br.com.aldevo.taxista.campaign.form.CampaignFormPresenter
import dagger.Module
import dagger.Provides

@Module
class CampaignFormActivityModule{
    @Provides
    fun providesCampaignFormView(campaignFormActivity: CampaignFormActivity) : CampaignFormContract.View {
        return campaignFormActivity
    }


    /**
     * Creates a service separate from the one the campaign screen's module provides, since nothing
     * shares it.
     */
    @Provides
    fun providesCampaignService() : CampaignService {
        return CampaignServiceImpl()
    }

    @Provides
    fun providesCampaignFormPresenter(view : CampaignFormContract.View, service: CampaignService) : CampaignFormContract.Presenter {
        return CampaignFormPresenter(view, service)
    }
}

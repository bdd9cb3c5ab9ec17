/*
 * Dagger subcomponent that injects a CampaignActivity from CampaignActivityModule's bindings, with
 * the Builder seeded by the activity instance.
 */
package br.com.aldevo.taxista.campaign.di

import br.com.aldevo.taxista.campaign.CampaignActivity
import dagger.Subcomponent
import dagger.android.AndroidInjector

@Subcomponent(modules = [CampaignActivityModule::class])
interface CampaignActivityComponent : AndroidInjector<CampaignActivity> {

    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<CampaignActivity>()
}

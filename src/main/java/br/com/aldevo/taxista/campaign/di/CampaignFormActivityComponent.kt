/*
 * Dagger subcomponent that injects a CampaignFormActivity from CampaignFormActivityModule's
 * bindings, with the Builder seeded by the activity instance.
 */
package br.com.aldevo.taxista.campaign.di

import br.com.aldevo.taxista.campaign.form.CampaignFormActivity
import dagger.Subcomponent
import dagger.android.AndroidInjector

@Subcomponent(modules = [CampaignFormActivityModule::class])
interface CampaignFormActivityComponent : AndroidInjector<CampaignFormActivity> {

    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<CampaignFormActivity>()

}

/*
 * Dagger Android module that generates an injector subcomponent for each of four activities. Each
 * injector gets its own module list, and that module supplies the activity's dependencies.
 * MainActivity's injector also installs FragmentModule, so fragments it hosts get injectors as
 * children of the activity's subcomponent. Without an entry here, injecting that activity would
 * find no injector.
 */
package br.com.aldevo.taxista.di

import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.activity.di.MainActivityModule
import br.com.aldevo.taxista.campaign.CampaignActivity
import br.com.aldevo.taxista.campaign.di.CampaignActivityModule
import br.com.aldevo.taxista.campaign.di.CampaignFormActivityModule
import br.com.aldevo.taxista.campaign.form.CampaignFormActivity
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberActivity
import br.com.aldevo.taxista.drivergetmember.di.DriverGetMemberModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityModule {

    /**
     * The only entry that also takes FragmentModule, which brings the WaitingRideFragment injector
     * into this activity's scope.
     */
    @ContributesAndroidInjector(
        modules = [
            MainActivityModule::class,
            FragmentModule::class
        ]
    )
    abstract fun bindMainActivity(): MainActivity

    @ContributesAndroidInjector(
        modules = [
            CampaignActivityModule::class
        ]
    )
    abstract fun bindCampaignActivity(): CampaignActivity

    @ContributesAndroidInjector(
        modules = [
            CampaignFormActivityModule::class
        ]
    )
    abstract fun bindCampaignFormActivity(): CampaignFormActivity

    @ContributesAndroidInjector(
            modules = [
                DriverGetMemberModule::class
            ]
    )
    abstract fun bindDriverGetMemberActivity(): DriverGetMemberActivity
}

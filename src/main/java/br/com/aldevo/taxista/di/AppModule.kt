/*
 * Application-level Dagger module that exposes the Application as a singleton Context. It declares
 * four activity subcomponents as children of any component that installs it.
 */
package br.com.aldevo.taxista.di

import android.app.Application
import android.content.Context
import br.com.aldevo.taxista.activity.di.MainActivityComponent
import br.com.aldevo.taxista.campaign.di.CampaignActivityComponent
import br.com.aldevo.taxista.campaign.di.CampaignFormActivityComponent
import br.com.aldevo.taxista.drivergetmember.di.DriverGetMemberActivityComponent
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module(subcomponents = [
        MainActivityComponent::class,
        CampaignActivityComponent::class,
        CampaignFormActivityComponent::class,
        DriverGetMemberActivityComponent::class
])
class AppModule {
    /**
     * Needs an Application bound in the graph and returns that same object typed as Context.
     */
    @Provides
    @Singleton
    fun provideContext(application: Application) = application as Context
}

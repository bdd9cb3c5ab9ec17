/*
 * Dagger module that generates an injector subcomponent for WaitingRideFragment, configured by
 * WaitingRideFragmentModule.
 */
package br.com.aldevo.taxista.di

import br.com.aldevo.npackage.main.WaitingRideFragment
import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FragmentModule {
    @ContributesAndroidInjector(
        modules = [
            WaitingRideFragmentModule::class
        ]
    )
    abstract fun bindWaitingRideFragment(): WaitingRideFragment
}

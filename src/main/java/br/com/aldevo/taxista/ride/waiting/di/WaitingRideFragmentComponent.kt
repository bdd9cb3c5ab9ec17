/*
 * Dagger subcomponent that injects a WaitingRideFragment, built through AndroidInjector.Builder
 * with bindings from WaitingRideFragmentModule.
 */
package br.com.aldevo.taxista.ride.waiting.di

import br.com.aldevo.npackage.main.WaitingRideFragment
import dagger.Subcomponent
import dagger.android.AndroidInjector

@Subcomponent(modules = [WaitingRideFragmentModule::class])
interface WaitingRideFragmentComponent : AndroidInjector<WaitingRideFragment> {
    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<WaitingRideFragment>()
}

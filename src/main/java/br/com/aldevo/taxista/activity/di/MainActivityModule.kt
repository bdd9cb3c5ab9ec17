/*
 * Dagger module that registers WaitingRideFragmentComponent as a subcomponent and provides nothing
 * itself.
 */
package br.com.aldevo.taxista.activity.di

import br.com.aldevo.taxista.ride.waiting.di.WaitingRideFragmentComponent
import dagger.Module

@Module(subcomponents = [WaitingRideFragmentComponent::class])
class MainActivityModule {
}

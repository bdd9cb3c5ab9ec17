/*
 * Dagger subcomponent that injects DriverGetMemberActivity with the bindings from
 * DriverGetMemberModule; its Builder lets a parent component create it with the activity instance
 * bound.
 */
package br.com.aldevo.taxista.drivergetmember.di

import br.com.aldevo.taxista.drivergetmember.DriverGetMemberActivity

import dagger.Subcomponent
import dagger.android.AndroidInjector

@Subcomponent(
    modules = [
        DriverGetMemberModule::class
    ]
)
interface DriverGetMemberActivityComponent : AndroidInjector<DriverGetMemberActivity> {

    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<DriverGetMemberActivity>()
}

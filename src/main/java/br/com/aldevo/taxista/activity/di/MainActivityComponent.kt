/*
 * Dagger subcomponent whose abstract Builder, an AndroidInjector.Builder, lets dagger-android
 * build one instance for each MainActivity it injects.
 */
package br.com.aldevo.taxista.activity.di

import br.com.aldevo.npackage.main.MainActivity
import dagger.Subcomponent
import dagger.android.AndroidInjector

/**
 * Injects a MainActivity with the bindings from MainActivityModule.
 */
@Subcomponent(modules = [MainActivityModule::class])
interface MainActivityComponent : AndroidInjector<MainActivity> {

    @Subcomponent.Builder
    abstract class Builder : AndroidInjector.Builder<MainActivity>()
}

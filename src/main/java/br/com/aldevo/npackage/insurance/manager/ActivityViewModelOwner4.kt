/*
 * Each call yields a Koin ViewModelOwner over the activity, reusing it as saved-state registry
 * owner unless the cast returns null.
 */
package br.com.aldevo.npackage.insurance.manager

import androidx.activity.ComponentActivity
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

class ActivityViewModelOwner4t(val activity: ComponentActivity) :
    Function0<ViewModelOwner> {

    override fun invoke() = ViewModelOwner.from(activity, activity as? SavedStateRegistryOwner)
}

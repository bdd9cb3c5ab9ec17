/*
 * Wraps a ComponentActivity as a function that, on each call, builds a Koin ViewModelOwner from
 * it.
 */
package br.com.aldevo.npackage.insurance.manager

import androidx.activity.ComponentActivity
import androidx.savedstate.SavedStateRegistryOwner
import org.koin.androidx.viewmodel.ViewModelOwner

internal class ActivityViewModelOwner(private val activity: ComponentActivity) :
    () -> org.koin.androidx.viewmodel.ViewModelOwner {
    override fun invoke(): org.koin.androidx.viewmodel.ViewModelOwner {
      // The activity serves as store owner and, when the cast succeeds, as saved-state registry
      // owner.
      return ViewModelOwner.from(
          activity,
          activity as? SavedStateRegistryOwner,
      )
    }
}

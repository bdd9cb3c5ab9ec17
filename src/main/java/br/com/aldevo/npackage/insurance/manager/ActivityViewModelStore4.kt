/*
 * Each invoke returns the activity's current ViewModelStore; nothing is cached when this object is
 * built.
 */
package br.com.aldevo.npackage.insurance.manager

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore4(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

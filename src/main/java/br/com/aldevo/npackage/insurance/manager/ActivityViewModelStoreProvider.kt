/*
 * Supplies an activity's ViewModelStore lazily: each invocation reads the activity's store instead
 * of capturing it at construction.
 */
package br.com.aldevo.npackage.insurance.manager

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}

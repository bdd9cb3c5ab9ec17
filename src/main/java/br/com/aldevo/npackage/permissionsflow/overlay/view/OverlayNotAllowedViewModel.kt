/*
 * Holds a one-shot navigation event for the activity, setting each emitted event on the LiveData
 * and clearing it to null right away.
 */
package br.com.aldevo.npackage.permissionsflow.overlay.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.aldevo.npackage.permissionsflow.overlay.model.OverlayNotAllowedNavigationEvents

class OverlayNotAllowedViewModel : ViewModel() {

    val activityNavigationEvent = MutableLiveData<OverlayNotAllowedNavigationEvents>()

    fun emmitNavigationEvent(event: OverlayNotAllowedNavigationEvents) {
        activityNavigationEvent.value = event

        // setValue notifies active observers synchronously before this reset, so they see the
        // event once, and an observer that subscribes later, for example after rotation, gets null
        // instead of a replay; both sets require the main thread.
        cleanNavigationEvent()
    }

    private fun cleanNavigationEvent() {
        activityNavigationEvent.value = null
    }

}

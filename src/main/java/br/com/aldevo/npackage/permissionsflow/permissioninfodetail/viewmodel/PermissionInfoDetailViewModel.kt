/*
 * Holds one-shot navigation events as LiveData for the permission info detail screen.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.model.PermissionInfoEvents

class PermissionInfoDetailViewModel : ViewModel() {

    val activityNavigationEvent = MutableLiveData<PermissionInfoEvents>()

    fun emmitNavigationEvent(event: PermissionInfoEvents) {
        activityNavigationEvent.value = event
        // Resetting to null at once means observers see each event followed by null, so they must
        // ignore null.
        cleanNavigationEvent()
    }

    private fun cleanNavigationEvent() {
        activityNavigationEvent.value = null
    }

}

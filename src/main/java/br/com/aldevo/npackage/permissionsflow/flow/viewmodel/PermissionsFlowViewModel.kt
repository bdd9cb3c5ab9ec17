/*
 * Gathers whether each of six permissions is granted and whether it was refused before, and
 * publishes the result as Compose state along with one-shot navigation events over LiveData.
 * performPermissionFlow asks the permission helpers for each grant, reads a refused flag for each
 * permission from shared preferences, and sets the state to LOADING with all six items. It then
 * schedules a switch to IDLE after a fixed delay.
 */
package br.com.aldevo.npackage.permissionsflow.flow.viewmodel

import android.app.Activity
import android.os.Handler
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import br.com.aldevo.npackage.permissionsflow.flow.model.PermissionItem
import br.com.aldevo.npackage.permissionsflow.flow.model.PermissionNavigationEvents
import br.com.aldevo.npackage.permissionsflow.flow.model.PermissionsFlowState
import br.com.aldevo.npackage.permissionsflow.flow.model.PermissionsScreenStatus
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.model.PermissionsScreens
import br.com.aldevo.taxista.util.LegacyPermissionsUtil
import br.com.aldevo.taxista.util.PermissionsUtil

class PermissionsFlowViewModel : ViewModel() {

    companion object {
        const val LOCATION_FOREGROUND_REFUSED = "LOCATION_FOREGROUND_REFUSED"
        const val LOCATION_BACKGROUND_REFUSED = "LOCATION_BACKGROUND_REFUSED"
        const val OVERLAP_PERMISSION_REFUSED = "OVERLAP_PERMISSION_REFUSED"
        const val ALARM_PERMISSION_REFUSED = "ALARM_PERMISSION_REFUSED"
        const val PUSH_NOTIFICATIONS_REFUSED = "PUSH_NOTIFICATIONS_REFUSED"
        /**
         * Delay in milliseconds between publishing the LOADING state with fresh permission items
         * and switching the status to IDLE.
         */
        const val LOADING_TIME_PERMISSIONS_IN_MILLIS = 400L

        const val PHONE_PERMISSION_REFUSED = "PHONE_PERMISSION_REFUSED"
    }

    /**
     * Every update replaces the whole state with a copy, so Compose observers see one consistent
     * snapshot per change.
     */
    val uiState = mutableStateOf(PermissionsFlowState())

    val activityNavigationEvent = MutableLiveData<PermissionNavigationEvents>()

    fun performPermissionFlow(activity: Activity) {
        // If any helper throws, the error is only logged: the state keeps its previous value and
        // no IDLE switch is scheduled.
        runCatching {
            uiState.value = uiState.value.copy(
                screenStatus = PermissionsScreenStatus.LOADING,
                foregroundLocation = PermissionItem(
                    LegacyPermissionsUtil.isPossuiPermissaoLocalizacao(activity),
                    permissionRefused(activity, PermissionsScreens.LOCATION_FOREGROUND)
                ),
                backgroundLocation = PermissionItem(
                    LegacyPermissionsUtil.hasPermissionBackgroundLocation(activity),
                    permissionRefused(activity, PermissionsScreens.LOCATION_BACKGROUND)
                ),
                overlap = PermissionItem(
                    LegacyPermissionsUtil.hasOverlapPermission(activity),
                    permissionRefused(activity, PermissionsScreens.OVERLAY)
                ),
                alarm = PermissionItem(
                    LegacyPermissionsUtil.hasAlarmPermission(activity),
                    permissionRefused(activity, PermissionsScreens.ALARM)
                ),
                phone = PermissionItem(
                    LegacyPermissionsUtil.isPossuiPermissaoTelefone(activity),
                    permissionRefused(activity, PermissionsScreens.PHONE)
                ),
                notifications = PermissionItem(
                    PermissionsUtil.hasPermissionNotification(activity),
                    permissionRefused(
                        activity, PermissionsScreens.PUSH_NOTIFICATIONS
                    )
                )
            )

            // Must run after the assignment above so the delayed IDLE copy is built from the state
            // that already holds the new items.
            updateScreenStatus()
        }.onFailure { error -> Log.e("Error permissions", error.toString()) }
    }

    fun updateAlarmText(text: String) {
        uiState.value = uiState.value.copy(alarmText = text)
    }

    /**
     * Observers active at this moment receive the event before it is cleared, while observers that
     * become active later only get null, so observers must ignore null.
     */
    fun emmitNavigationEvent(event: PermissionNavigationEvents) {
        activityNavigationEvent.value = event
        cleanNavigationEvent()
    }

    private fun cleanNavigationEvent() {
        activityNavigationEvent.value = null
    }

    private fun updateScreenStatus() {
        // The no-argument Handler binds to the calling thread's Looper, so performPermissionFlow
        // must run on a thread that has one, normally the main thread.
        Handler().postDelayed({
            uiState.value = uiState.value.copy(
                screenStatus = PermissionsScreenStatus.IDLE
            )
        }, LOADING_TIME_PERMISSIONS_IN_MILLIS)
    }

    private fun permissionRefused(
        activity: Activity,
        permissionScreen: PermissionsScreens
    ): Boolean {
        // Mode 0 is MODE_PRIVATE.
        val prefs = activity.getSharedPreferences("br.com.aldevo.taxista", 0)
        // Used as an expression, so it must cover every PermissionsScreens entry, and each entry
        // needs its own key constant.
        val permissionKey = when (permissionScreen) {
            PermissionsScreens.LOCATION_FOREGROUND -> LOCATION_FOREGROUND_REFUSED
            PermissionsScreens.LOCATION_BACKGROUND -> LOCATION_BACKGROUND_REFUSED
            PermissionsScreens.OVERLAY -> OVERLAP_PERMISSION_REFUSED
            PermissionsScreens.ALARM -> ALARM_PERMISSION_REFUSED
            PermissionsScreens.PUSH_NOTIFICATIONS -> PUSH_NOTIFICATIONS_REFUSED
            PermissionsScreens.PHONE -> PHONE_PERMISSION_REFUSED
        }

        // A flag that was never stored reads as false, meaning not refused.
        return prefs?.getBoolean(permissionKey, false) ?: false
    }
}

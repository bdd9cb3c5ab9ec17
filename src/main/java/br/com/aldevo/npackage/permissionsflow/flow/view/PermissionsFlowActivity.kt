/*
 * Hosts the permissions flow: it renders the Compose screen from the view model's state and, on
 * every resume, refreshes the alarm summary text before asking the view model to run the
 * permission flow. Navigation events that the view model emits through LiveData become launches of
 * the detail activity. Each launch carries the permission screen's name and whether that
 * permission is already granted. An overlay request that is not granted, and whose refused flag is
 * set in shared preferences, goes to the not-allowed activity instead, and the OK event closes
 * this activity.
 */
package br.com.aldevo.npackage.permissionsflow.flow.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import br.com.aldevo.npackage.permissionsflow.flow.model.PermissionNavigationEvents
import br.com.aldevo.npackage.permissionsflow.flow.viewmodel.PermissionsFlowViewModel
import br.com.aldevo.npackage.permissionsflow.overlay.view.OverlayNotAllowedActivity
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.model.PermissionsScreens
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.view.PermissionInfoDetailActivity
import br.com.aldevo.taxista.alarm.AlarmDataSourceImpl
import br.com.aldevo.taxista.ui.theme.VDTTheme
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class PermissionsFlowActivity : ComponentActivity() {

    /**
     * viewModels() ties the view model to this activity, so its state outlives configuration
     * changes.
     */
    private val viewModel: PermissionsFlowViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            VDTTheme {
                PermissionsFlowScreen(
                    state = viewModel.uiState.value,
                    viewModel = viewModel
                )
            }
        }

        // Observing with this activity as lifecycle owner means events are delivered only while it
        // is started and the observer is removed on destroy.
        setupObservables()
    }

    override fun onResume() {
        super.onResume()
        // The alarm text is refreshed before the flow runs and on every resume, so it reflects
        // changes made on screens opened from here.
        alarmSetup()
        viewModel.performPermissionFlow(this)
    }

    private fun setupObservables() {
        viewModel.activityNavigationEvent.observe(
            this,
            Observer { it?.let { event -> manageNavigationEvent(navigationInfo = event) } }
        )
    }

    /**
     * Each permission event forwards the granted flag read from uiState at the moment the event
     * arrives, not when the screen was drawn.
     */
    private fun manageNavigationEvent(navigationInfo: PermissionNavigationEvents) {
        when (navigationInfo) {
            PermissionNavigationEvents.ForegroundLocation -> {
                startsPermissionInfoDetail(
                    event = PermissionNavigationEvents.ForegroundLocation,
                    hasSelectedPermission = viewModel.uiState.value.foregroundLocation.granted
                )
            }

            PermissionNavigationEvents.BackgroundLocation -> {
                startsPermissionInfoDetail(
                    event = PermissionNavigationEvents.BackgroundLocation,
                    hasSelectedPermission = viewModel.uiState.value.backgroundLocation.granted
                )
            }
            PermissionNavigationEvents.Overlap -> {
                startsPermissionInfoDetail(
                    event = PermissionNavigationEvents.Overlap,
                    hasSelectedPermission = viewModel.uiState.value.overlap.granted
                )
            }
            PermissionNavigationEvents.Alarm -> {
                startsPermissionInfoDetail(
                    event = PermissionNavigationEvents.Alarm,
                    hasSelectedPermission = viewModel.uiState.value.alarm.granted
                )
            }

            PermissionNavigationEvents.Phone -> {
                startsPermissionInfoDetail(
                    event = PermissionNavigationEvents.Phone,
                    hasSelectedPermission = viewModel.uiState.value.phone.granted
                )
            }

            PermissionNavigationEvents.Notifications -> {
                startsPermissionInfoDetail(
                    event = PermissionNavigationEvents.Notifications,
                    hasSelectedPermission = viewModel.uiState.value.notifications.granted
                )
            }

            PermissionNavigationEvents.OkPressed -> finish()
        }
    }

    private fun startsPermissionInfoDetail(
        event: PermissionNavigationEvents,
        hasSelectedPermission: Boolean
    ) {
        // For example, an Overlap event with OVERLAP_PERMISSION_REFUSED stored as true and overlap
        // not granted opens OverlayNotAllowedActivity. If overlap is granted, or the flag is
        // absent, the detail screen opens as for any other permission.
        if (event == PermissionNavigationEvents.Overlap &&
            permissionRefused(this, PermissionsScreens.OVERLAY) &&
            !hasSelectedPermission
        ) {
            startOverlayNotAllowedActivity()
        } else {
            startInfoActivity(event, hasSelectedPermission)
        }
    }

    private fun startOverlayNotAllowedActivity() {
        startActivity(Intent(this, OverlayNotAllowedActivity::class.java))
    }

    private fun startInfoActivity(
        event: PermissionNavigationEvents,
        hasSelectedPermission: Boolean
    ) {
        val intent = Intent(this, PermissionInfoDetailActivity::class.java)
        // The event is mapped to a PermissionsScreens name, which is sent as a string extra. The
        // OkPressed branch keeps the when exhaustive; manageNavigationEvent handles OkPressed
        // itself and never passes it here.
        val permissionInfoDetail = when (event) {
            PermissionNavigationEvents.Alarm -> PermissionsScreens.ALARM.name
            PermissionNavigationEvents.ForegroundLocation -> PermissionsScreens.LOCATION_FOREGROUND.name
            PermissionNavigationEvents.BackgroundLocation -> PermissionsScreens.LOCATION_BACKGROUND.name
            PermissionNavigationEvents.Notifications -> PermissionsScreens.PUSH_NOTIFICATIONS.name
            PermissionNavigationEvents.Overlap -> PermissionsScreens.OVERLAY.name
            PermissionNavigationEvents.Phone -> PermissionsScreens.PHONE.name
            PermissionNavigationEvents.OkPressed -> {
                finish()
                null
            }
        }
        intent.putExtra(PERMISSION_INFO_DETAIL_EXTRA, permissionInfoDetail)
        intent.putExtra(HAS_THE_PERMISSION_EXTRA, hasSelectedPermission)
        startActivity(intent)
    }

    private fun permissionRefused(activity: Activity, permissionScreen: PermissionsScreens): Boolean {
        // A key that has never been written reads as false, so a permission counts as refused only
        // after something stores true under its key.
        val sharedPreferences = activity.getSharedPreferences("br.com.aldevo.taxista", Context.MODE_PRIVATE)
        val key = when (permissionScreen) {
            PermissionsScreens.ALARM -> "ALARM_PERMISSION_REFUSED"
            PermissionsScreens.LOCATION_FOREGROUND -> "LOCATION_FOREGROUND_REFUSED"
            PermissionsScreens.LOCATION_BACKGROUND -> "LOCATION_BACKGROUND_REFUSED"
            PermissionsScreens.PUSH_NOTIFICATIONS -> "PUSH_NOTIFICATIONS_REFUSED"
            PermissionsScreens.PHONE -> "PHONE_PERMISSION_REFUSED"
            PermissionsScreens.OVERLAY -> "OVERLAP_PERMISSION_REFUSED"
        }
        return sharedPreferences?.getBoolean(key, false) ?: false
    }

    private fun alarmSetup() {
        val alarmDs = AlarmDataSourceImpl(this)
        // When the alarm is disabled, the subtitle is an empty string rather than a summary.
        val subtitle =
            if (alarmDs.alarmEnabled()) {
                alarmFormattedDaysSummary(alarmDs.alarmTime(), alarmDs.alarmDays())
            } else {
                ""
            }
        viewModel.updateAlarmText(
            text = subtitle.toString()
        )
    }

    companion object {
        /**
         * Extra keys under which startInfoActivity stores the granted flag and the screen name.
         */
        const val HAS_THE_PERMISSION_EXTRA = "HAS_THE_PERMISSION_EXTRA"
        const val PERMISSION_INFO_DETAIL_EXTRA = "PERMISSION_INFO_DETAIL_EXTRA"

        // Abbreviated day names, indexed from 0 (Sunday) to 6 (Saturday)
        var daysMap: SparseArray<String>? = null
        /**
         * The map is rebuilt on every call, and alarmFormattedDaysSummary calls this before each
         * lookup, so daysMap is filled whenever it is read there.
         */
        fun initAlarmSystem() {
            daysMap = SparseArray()
            daysMap?.apply {
                put(0, "Dom")
                put(1, "Seg")
                put(2, "Ter")
                put(3, "Qua")
                put(4, "Qui")
                put(5, "Sex")
                put(6, "Sab")
            }
        }
    }

    private fun alarmFormattedDaysSummary(
        timeInNanos: Long,
        symbolicDays: List<Int>,
    ): CharSequence {
        initAlarmSystem()
        // The stored time is nanoseconds since midnight. For example, 27,000,000,000,000 ns is 7.5
        // hours and formats as "07:30". Values outside one day make ofNanoOfDay throw.
        val time = LocalTime.ofNanoOfDay(timeInNanos).format(DateTimeFormatter.ofPattern("HH:mm"))
        val builder = StringBuilder(time)
        builder.append(" - ")
        if (symbolicDays.isEmpty()) {
            // An empty day list gives, for example, "07:30 - Nenhum dia selecionado".
            builder.append("Nenhum dia selecionado")
        } else {
            // valueAt takes a position, not a key, and it matches the key because keys 0 to 6 were
            // inserted in order. For example, days [1, 3] at 07:30 yield "07:30 - Seg, Qua".
            symbolicDays.forEachIndexed { index, day ->
                builder.append(daysMap?.valueAt(day))
                // The separator is added only between entries, so there is none after the last
                // day.
                if (index < symbolicDays.size - 1) {
                    builder.append(", ")
                }
            }
        }
        return builder.toString()
    }
}

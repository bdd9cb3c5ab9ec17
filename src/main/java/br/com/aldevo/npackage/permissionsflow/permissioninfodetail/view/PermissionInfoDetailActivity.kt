/*
 * Shows one permission explanation screen, chosen by an intent extra, and turns the view model's
 * navigation events into runtime permission requests, system settings screens or closing the
 * activity. intentResolver must run before setContent, because the composition reads
 * permissionCalled to pick the screen, and setupObservables connects activityNavigationEvent to
 * manageNavigationEvent. Runtime permissions come back through onRequestPermissionsResult, keyed
 * by the companion request codes. The overlay, exact-alarm and app-details settings screens go
 * through activity result launchers, whose callbacks decide whether to finish. A refusal is stored
 * as a boolean flag in a shared preferences file, and the overlay flag is read back when the user
 * returns from overlay settings.
 */
package br.com.aldevo.npackage.permissionsflow.permissioninfodetail.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityCompat
import br.com.aldevo.npackage.permissionsflow.overlay.view.OverlayNotAllowedActivity
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable.AlarmScreen
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable.LocationBackgroundScreen
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable.LocationForegroundScreen
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable.NotificationScreen
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable.OverlayScreen
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.composable.PhoneScreen
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.model.PermissionInfoEvents
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.model.PermissionsScreens
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.viewmodel.PermissionInfoDetailViewModel
import br.com.aldevo.taxista.alarm.setup.AlarmSetupActivity
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.util.LegacyPermissionsUtil

class PermissionInfoDetailActivity : ComponentActivity() {

    private val viewModel by viewModels<PermissionInfoDetailViewModel>()
    /**
     * Null when the extra is missing or is not an enum constant name. valueOf throws in that case
     * and runCatching swallows it, so the fallback text is shown and RefuseButton does nothing.
     */
    private var permissionCalled: PermissionsScreens? = null
    /**
     * Defaults to false. When true, most events are sent to the app settings screen, and a refusal
     * opens settings instead of being saved.
     */
    private var hasThePermission = false

    /**
     * Finishes on any result without checking what the user changed in app settings.
     */
    private val genericLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            finish()
        }

    /**
     * On return, a granted overlay closes this screen. A missing grant opens
     * OverlayNotAllowedActivity only if an overlay refusal was saved earlier; otherwise the screen
     * stays open. Any exception is swallowed.
     */
    private val overlayLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            runCatching {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this@PermissionInfoDetailActivity)) {
                        finish()
                    } else {
                       if(overlayPermissionRefused()) showOverlayNotAllowed()
                    }
                }
            }
        }

    /**
     * Reads the flag that saveRefusedPermission writes for OVERLAY, and gives false if it was
     * never written.
     */
    private fun overlayPermissionRefused(): Boolean {
        val pref = getSharedPreferences("br.com.aldevo.taxista", MODE_PRIVATE)
        return pref?.getBoolean("OVERLAP_PERMISSION_REFUSED", false) ?: false
    }

    /**
     * Proceeds only if the alarm permission is now held: it starts AlarmSetupActivity and then
     * closes this screen. Without the grant the screen stays open.
     */
    private val alarmLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
            if (LegacyPermissionsUtil.hasAlarmPermission(this)) {
                startActivity(
                    Intent(
                        this,
                        AlarmSetupActivity::class.java
                    )
                )
                finish()
            }
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContent, so that permissionCalled is set when the composition first
        // reads it.
        intentResolver()
        setupObservables()
        setContent {
            VDTTheme {
                when (permissionCalled) {
                    PermissionsScreens.LOCATION_FOREGROUND -> LocationForegroundScreen(viewModel)
                    PermissionsScreens.LOCATION_BACKGROUND -> LocationBackgroundScreen(viewModel)
                    PermissionsScreens.PUSH_NOTIFICATIONS -> NotificationScreen(viewModel)
                    PermissionsScreens.OVERLAY -> OverlayScreen(viewModel)
                    PermissionsScreens.ALARM -> AlarmScreen(viewModel)
                    PermissionsScreens.PHONE -> PhoneScreen(viewModel)
                    else -> Text(
                        text = "Falha ao processar dados",
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }
    }


    /**
     * Routes on the request code passed to requestPermissions. Notification and phone finish only
     * when the first result is granted. An empty result array gives null from firstOrNull, so a
     * cancelled request leaves the screen open.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            MY_PERMISSIONS_REQUEST_FOREGROUND_LOCATION -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // This result goes to the MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION branch,
                    // which finishes. Below Q nothing is requested and the screen stays open,
                    // whatever the foreground outcome.
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION)
                }
            }
            // Finishes whatever the outcome of the background request.
            MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION -> {
                finish()
            }
            MY_PERMISSIONS_REQUEST_NOTIFICATION -> {
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) finish()
            }
            MY_PERMISSIONS_REQUEST_PHONE -> {
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) finish()
            }
        }
    }

    private fun showOverlayNotAllowed() {
        startActivity(Intent(this, OverlayNotAllowedActivity::class.java))
    }

    private fun intentResolver() {
        runCatching {
            permissionCalled = intent?.getStringExtra("PERMISSION_INFO_DETAIL_EXTRA")?.let { PermissionsScreens.valueOf(it) }
            hasThePermission = intent?.getBooleanExtra("HAS_THE_PERMISSION_EXTRA", false) ?: false
        }
    }

    private fun setupObservables() {
        viewModel.activityNavigationEvent.observe(this) {
            it?.let {
                manageNavigationEvent(it)
            }
        }
    }

    /**
     * The granted-permission check and the following event chain are separate, so one event can
     * run both. For example, with hasThePermission true, ShowPermissionPhone launches app settings
     * and also requests READ_PHONE_STATE. RefuseButton matches nothing in the chain, so only
     * doRefuseButtonFlow runs for it.
     */
    private fun manageNavigationEvent(event: PermissionInfoEvents) {
        if (event == PermissionInfoEvents.RefuseButton) {
            permissionCalled?.let { doRefuseButtonFlow(it) }
        } else {
            // An already granted permission can only be changed from the app settings screen
            if(hasThePermission && event != PermissionInfoEvents.BtnClose && event != PermissionInfoEvents.OpenTermsLocation) showAppPermissionsSettings()
        }
        // Background location goes to the app settings screen instead of a runtime request.
        // BtnClose and AlarmRefuseButton close the screen without saving a refusal, unlike
        // RefuseButton.
        if (event == PermissionInfoEvents.ShowPermissionAlarm) {
            showPermissionAlarm()
        } else if (event == PermissionInfoEvents.ShowPermissionForegroundLocation) {
            showPermissionForegroundLocation()
        } else if (event == PermissionInfoEvents.ShowPermissionBackgroundLocation) {
            showAppPermissionsSettings()
        } else if (event == PermissionInfoEvents.ShowPermissionNotification) {
            showPermissionNotification()
        } else if (event == PermissionInfoEvents.ShowPermissionOverlap) {
            showPermissionOverlap()
        } else if (event == PermissionInfoEvents.ShowPermissionPhone) {
            showPermissionPhone()
        } else if (event == PermissionInfoEvents.BtnClose) {
            finish()
        } else if (event == PermissionInfoEvents.AlarmRefuseButton) {
            finish()
        } else if (event == PermissionInfoEvents.OpenTermsLocation) {
            openTermsUrl()
        }
    }

    /**
     * Opens the terms page through an implicit VIEW intent and leaves this activity open
     * underneath.
     */
    private fun openTermsUrl() {
        val i = Intent("android.intent.action.VIEW")
        i.data = Uri.parse("https://terms.example/index.php/termos-e-condicoes-de-uso/")
        startActivity(i)
    }

    private fun showPermissionNotification() {
        // Below Android 13 no request is made and the screen stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                MY_PERMISSIONS_REQUEST_NOTIFICATION
            )
        }
    }

    /**
     * Fine and coarse are requested together under one code. On Android 10 and later, the result
     * handler then asks for background location.
     */
    private fun showPermissionForegroundLocation() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            MY_PERMISSIONS_REQUEST_FOREGROUND_LOCATION
        )
    }

    private fun showPermissionPhone() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.READ_PHONE_STATE),
            MY_PERMISSIONS_REQUEST_PHONE
        )
    }

    /**
     * The intent targets this package's entry in the overlay settings, and overlayLauncher handles
     * the return. A failure to launch is swallowed, leaving the screen unchanged.
     */
    private fun showPermissionOverlap() {
        runCatching {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                )
                overlayLauncher.launch(intent)
            }
        }
    }

    private fun showPermissionAlarm() {
        // Below Android 12 nothing is launched and the screen stays open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val intent = Intent(
                Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Uri.parse("package:$packageName")
            )
            alarmLauncher.launch(intent)
        }
    }

    private fun showAppPermissionsSettings() {
        val intent =
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package: URI opens this app's own details page instead of a general list.
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        genericLauncher.launch(intent)
    }

    /**
     * When the permission is already held, refusing means revoking it, which is possible only from
     * system settings. ALARM uses its dedicated exact-alarm screen, and every other screen uses
     * app details. When it is not held, the refusal is saved and the screen closes.
     */
    private fun doRefuseButtonFlow(permissionScreens: PermissionsScreens) {
        if (hasThePermission) {
            if (permissionScreens == PermissionsScreens.ALARM) showPermissionAlarm() else showAppPermissionsSettings()
        } else {
            saveRefusedPermission(permissionScreens)
            finish()
        }
    }

    /**
     * Each screen writes its own key in the same preferences file that overlayPermissionRefused
     * reads. apply() saves asynchronously, so finish() right after it does not wait for the write.
     */
    private fun saveRefusedPermission(permissionScreen: PermissionsScreens) {
        val pref = getSharedPreferences("br.com.aldevo.taxista", MODE_PRIVATE)
        when (permissionScreen) {
            PermissionsScreens.PHONE -> pref?.edit()?.putBoolean("PHONE_PERMISSION_REFUSED", true)?.apply()
            PermissionsScreens.OVERLAY -> pref?.edit()?.putBoolean("OVERLAP_PERMISSION_REFUSED", true)?.apply()
            PermissionsScreens.PUSH_NOTIFICATIONS -> pref?.edit()?.putBoolean("PUSH_NOTIFICATIONS_REFUSED", true)?.apply()
            PermissionsScreens.LOCATION_FOREGROUND -> pref?.edit()?.putBoolean("LOCATION_FOREGROUND_REFUSED", true)?.apply()
            PermissionsScreens.LOCATION_BACKGROUND -> pref?.edit()?.putBoolean("LOCATION_BACKGROUND_REFUSED", true)?.apply()
            PermissionsScreens.ALARM -> pref?.edit()?.putBoolean("ALARM_PERMISSION_REFUSED", true)?.apply()
        }
    }

    companion object {
        /**
         * Request codes must stay distinct, because onRequestPermissionsResult routes on them.
         */
        const val MY_PERMISSIONS_REQUEST_FOREGROUND_LOCATION = 1
        const val MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION = 2
        const val MY_PERMISSIONS_REQUEST_NOTIFICATION = 3
        const val MY_PERMISSIONS_REQUEST_PHONE = 4
    }

}

/*
 * Answers permission and device-state questions for an activity. Location and notification grants
 * are checked against the running API level, and it also reports whether developer options or
 * power-saving mode are on. Every check reads the current grants or settings on each call.
 */
package br.com.aldevo.taxista.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class PermissionsUtil {

    companion object {
        private fun hasFineLocation(activity: Activity): Boolean {
            return (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)
        }

        private fun hasCoarseLocation(activity: Activity): Boolean {
            return (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)
        }

        fun hasPermissionLocation(activity: Activity): Boolean {
            // From Android 10 (Q) only the background location grant is checked; below that, both
            // fine and coarse grants are needed.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                (ActivityCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) == PackageManager.PERMISSION_GRANTED)
            } else {
                hasFineLocation(activity) && hasCoarseLocation(activity)
            }
        }

        fun hasNotPermissionLocation(activity: Activity): Boolean {
            // True only when neither fine nor coarse is granted, so this is not the negation of
            // hasPermissionLocation. With only coarse granted below Q, both functions return
            // false.
            return !hasFineLocation(activity) && !hasCoarseLocation(activity)
        }

        fun hasPermissionNotification(activity: Activity): Boolean {
            // Below Android 13, notifications need no runtime grant, so this returns true.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                true
            } else {
                ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            }
        }

        fun isInDevelopMode(activity: Activity): Boolean {
            // Reads the developer-options flag, with 0 (off) when it is unset; any nonzero value
            // counts as enabled.
            return Settings.Secure.getInt(
                activity.contentResolver,
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0
            ) != 0
        }

        fun isInBatterySafeMode(activity: Activity): Boolean {
            // Reports the system battery-saver state at the time of the call.
            val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
            return powerManager.isPowerSaveMode
        }
    }
}

/*
 * Applies an availability change broadcast to the current driver: it stores the flag, refreshes
 * the ride filter, restarts the permanent notification, queues the server update and tells the UI
 * switch to refresh. Nothing happens when RideManager holds no driver repository.
 */
package br.com.aldevo.taxista.driver.availability

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.notification.permanent.PermanentNotificationManagerService
import br.com.aldevo.taxista.ride.RideManager

class AvailabilityReceiver : BroadcastReceiver() {

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context, intent: Intent) {
        val repository = RideManager.driverRepository?.first
        if (repository != null) {
            // A missing extra counts as available, matching the value the scheduled job sends.
            repository.available = intent.getBooleanExtra("availability_extra", true)
            RideManager.updateDriverFilter(repository)
            // Notification failures are only logged, so the server update and UI broadcast below
            // still run.
            try {
                if (Taxista.getInstance().isLogado && !Taxista.getInstance().appClosed) {
                    PermanentNotificationManagerService.startPermanentNotification(context)
                }
            } catch (ex: Exception) {
                Log.e("Notification Error", ex.toString())
            }

            // The state sent comes from the repository just updated, true mapping to AVAILABLE and
            // false to BUSY.
            AvailabilityJobIntentService.changeAvailability(
                context,
                if (repository.available) Availability.AVAILABLE else Availability.BUSY,
                hash = Taxista.getInstance().hash)

            LocalBroadcastManager.getInstance(context).sendBroadcast(
                Intent()
                    .setAction("br.com.aldevo.taxista.action.CHANGE_AVAILABILITY_SWITCH")
            )
        }

    }
}

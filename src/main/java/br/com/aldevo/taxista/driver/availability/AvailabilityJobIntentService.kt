/*
 * Sends the driver's availability change to the server on a background work queue and shows a
 * short-lived notification with the new state. changeAvailability packs the state code and hash
 * into an intent, enqueues it under JOB_ID, then posts the notification at once without waiting
 * for the request. onHandleWork later reads the intent back, rebuilds an AvailabilityRequest and
 * hands it to a fresh AvailabilityServiceImpl. The extra keys and action string must match on both
 * sides, or the work is ignored.
 */
package br.com.aldevo.taxista.driver.availability

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import br.com.aldevo.taxista.R

class AvailabilityJobIntentService : JobIntentService() {

    override fun onHandleWork(intent: Intent) {
        if (intent.action == "br.com.aldevo.taxista.action.AVAILABILITY_CHANGE_INTENT_JOB_ACTION") {
            // A missing extra and an unknown code both fall back to AVAILABLE: "9" makes from()
            // return null, so the elvis picks AVAILABLE.
            val availability = intent.getStringExtra(EXTRA_AVAILABILITY)
                ?.let { enumValue ->
                    Availability.from(enumValue)
                } ?: Availability.AVAILABLE
            val hash = intent.getStringExtra(EXTRA_HASH)
            // Without a hash no request is built and the change is skipped without any log.
            if (hash != null){
                val request = AvailabilityRequest(availability, hash)
                AvailabilityServiceImpl().changeAvailability(request)
            }
        }
    }

    companion object {
        private const val EXTRA_AVAILABILITY = "br.com.aldevo.taxista.driver.availability.extra.AVAILABILITY"
        private const val EXTRA_HASH = "br.com.aldevo.taxista.driver.availability.extra.HASH"

        /**
         * All work for this service must be enqueued with this same job ID.
         */
        private const val JOB_ID = 9876
        const val NOTIFICATION_ID = 111111

        const val CHANNEL_ID = "1111"

        fun changeAvailability(
            context: Context,
            availability: Availability,
            hash : String
        ) {
            val intent = Intent(context, AvailabilityJobIntentService::class.java).apply {
                putExtra(EXTRA_AVAILABILITY, availability.identifier)
                putExtra(EXTRA_HASH, hash)
                action = "br.com.aldevo.taxista.action.AVAILABILITY_CHANGE_INTENT_JOB_ACTION"
            }
            enqueueWork(
                context,
                AvailabilityJobIntentService::class.java,
                JOB_ID,
                intent
            )
            // The notification reflects the requested state, not the server's answer, since the
            // request has only been queued at this point.
            createNotification(availability == Availability.AVAILABLE,context)
        }

        private fun createNotification(availability: Boolean,context: Context) {
            // On API 26+ the channel must exist before notifying, so it is registered on every
            // call; registering the same ID again is allowed.
            createNotificationChannel(context)

            val textTitle = if(availability)
                "Você está disponível para novas corridas"
            else
                "Você está indisponível para novas corridas"

            // The same NOTIFICATION_ID is used each time, so a new state replaces the previous
            // notification, and setTimeoutAfter removes it after 5 seconds.
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_statusbar_kitkat)
                .setContentText(textTitle)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setOngoing(false)
                .setTimeoutAfter(5000)

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // From API 33 posting needs the POST_NOTIFICATIONS runtime permission; without it the
            // notification is skipped while the server request still goes ahead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // ContextCompat#checkSelfPermission can be used to check when
                // a permission has been granted, and NotificationManagerCompat#areNotificationsEnabled
                // can be used to check whether notifications are currently enabled
                notificationManager.notify(
                    NOTIFICATION_ID, builder.build()
                )
            }
        }

        private fun createNotificationChannel(context: Context) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = "Notificação Permanente"
                val descriptionText = "Notificação sobre disponibilidade de receber chamadas."
                val importance = NotificationManager.IMPORTANCE_HIGH
                val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                    description = descriptionText
                }
                // Register the channel with the system
                val notificationManager = context.getSystemService(NotificationManager::class.java)
                notificationManager!!.createNotificationChannel(channel)
            }
        }
    }
}

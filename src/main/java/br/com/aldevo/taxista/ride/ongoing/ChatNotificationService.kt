/*
 * Posts a single high-priority chat notification with a bold title from a string resource and, as
 * its body, the message given at construction. Tapping the notification opens MainActivity.
 * showNotification first makes sure the channel exists, then builds the notification and posts it
 * under the fixed ID.
 */
package br.com.aldevo.taxista.ride.ongoing

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan

import androidx.core.app.NotificationCompat

import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R

class ChatNotificationService(private val context: Context, private val message: String) {

    private val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    companion object {
        const val CHANNEL_ID = "chat_channel_notification"
        /**
         * Serves as both the PendingIntent request code and the notification id, so a later call
         * replaces the shown notification rather than adding another.
         */
        const val ID = 89809
    }


    fun showNotification() {
        createNotificationChannel()

        val notifyIntent = Intent(context, MainActivity::class.java)
        // Android 6.0 and later get an immutable PendingIntent; older versions pass no flags.
        val pi = PendingIntent.getActivity(context, ID, notifyIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)


        val title = context.getString(R.string.chat_new_message)
        val spannable: Spannable = SpannableString(title)
        spannable.setSpan(
            StyleSpan(Typeface.BOLD), 0, title.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val builder = NotificationCompat.Builder(context, CHANNEL_ID).apply {
            setSmallIcon(R.drawable.ic_chat)
            setContentTitle(spannable)
            setContentText(message)
            setContentIntent(pi)
        }

        notificationManager.notify(ID, builder.build())
    }

    private fun createNotificationChannel(){
        // Any exception thrown while creating the channel is swallowed, so the notification is
        // still posted.
        runCatching {
            // Channels exist only from Android 8.0, and creating one again with an existing id
            // does not make a duplicate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = NotificationManager.IMPORTANCE_HIGH
                NotificationChannel(CHANNEL_ID, "Message", importance).apply {
                    description = "usado para notificar novas mensagens"
                    val notificationManager =
                        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.createNotificationChannel(this)
                }
            }
        }
    }

}

/*
 * Feeds push messages to the messaging service as the messaging-event intent it receives, then
 * reads the notifications it posted. When logged out, a push yields a notification that opens the
 * login screen. Logged in with recebe_notificacoes set true, a second push adds a notification
 * that opens the notification screen. Logged in without that preference, no notification is
 * posted.
 */
package br.com.aldevo.taxista.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.preference.PreferenceManager
import br.com.aldevo.taxista.activity.semcontroler.LoginActivity
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.start.DriverSession
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PushJobsTest : DriverTest() {

    /**
     * This is a getter, so each read returns the notification manager's current list and not a
     * snapshot taken at construction.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun push(id: String, title: String, message: String) {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("google.message_id", id).putExtra("title", title).putExtra("message", message)
        // Each push builds a new service instance, and the message id, title and text travel only
        // as intent extras.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)
    }

    private fun opens(n: Notification) = shadowOf(n.contentIntent).savedIntent.component!!.className

    /** A push shows a notification: the login screen's when logged out, the notification screen's when in. */
    @Test
    fun pushBecomesANotification() {
        push("m1", "Aviso", "Nova campanha no ar")
        assertEquals("Aviso", notifications.single().extras.getString(Notification.EXTRA_TITLE))
        assertEquals(LoginActivity::class.java.name, opens(notifications.single()))

        DriverSession.login("529.982.247-25", "1234")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("recebe_notificacoes", true).commit()
        push("m2", "Aviso", "Documento aprovado")
        // The count is two because the first notification stays posted; the new one is at index 1.
        assertEquals(2, notifications.size)
        assertEquals(NotificationActivity::class.java.name, opens(notifications[1]))
    }

    /** A logged-in driver who turned notifications off gets none. */
    @Test
    fun loggedInDriverWithNotificationsOffGetsNone() {
        DriverSession.login("529.982.247-25", "1234")
        assertTrue(Taxista.getInstance().isLogado)
        push("m3", "Aviso", "Texto")
        assertTrue(notifications.isEmpty())
    }
}

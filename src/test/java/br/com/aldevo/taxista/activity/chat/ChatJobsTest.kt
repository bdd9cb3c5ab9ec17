/*
 * Drives the ride chat end to end: the driver accepts a ride from the listening home screen, opens
 * the chat, sends a quick reply, and receives passenger messages posted to the server API.
 * Messages from both sides must show in one list. Once the chat activity is finished, a further
 * passenger message must surface as a notification on the chat channel instead.
 */
package br.com.aldevo.taxista.activity.chat

import android.app.NotificationManager
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The ride's chat: Carlos has accepted Maria's ride and writes to her; she answers through the realtime service. */
class ChatJobsTest : DriverTest() {

    @Test
    fun messagesOfBothSidesArriveLiveAndNotifyWhenTheChatIsClosed() {
        val home = Driver.listening()
        val id = Driver.accepts(home)
        DriverScreens.clickText(home, "icon chat ride")
        val chat = Driver.follow(home, 3)
        assertEquals(MainZapper::class.java, chat.javaClass)
        // Send with an empty field must add nothing; the two-item count asserted later depends on
        // this click being ignored.
        chat.findViewById<View>(R.id.img_send).performClick()        // nothing typed: nothing sent
        // The quick-reply button fills the message field, and its text is read back so the phrase
        // need not be written into the test.
        chat.findViewById<View>(R.id.two_minutes).performClick()
        val text = chat.findViewById<EditText>(R.id.edit_message).text.toString()
        chat.findViewById<View>(R.id.img_send).performClick()
        Driver.follow(chat, 3)
        DriverScreens.api("POST", "http://api.example:4000/passageiro/chamada/$id/chat", """{"message": "Estou no portão"}""")
        // Shown message texts end with a space, so every expected string carries one too.
        Driver.shows(chat, "Estou no portão ")
        assertEquals(2, chat.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
        assertTrue(AppStart.texts(chat).toString(), AppStart.texts(chat).containsAll(listOf("$text ", "Estou no portão ")))
        assertFalse(AppStart.texts(chat).contains("Sem conexão com a internet."))
        chat.finish()
        DriverScreens.api("POST", "http://api.example:4000/passageiro/chamada/$id/chat", """{"message": "Já desci"}""")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // This message is posted only after finish(), so the notification is the only place it can
        // appear; idle is handed the condition that a chat-channel notification carries exactly
        // this text.
        idle { notifications.allNotifications.any { it.channelId == "chat_channel_notification" && it.extras.getCharSequence("android.text").toString() == "Já desci" } }
    }
}

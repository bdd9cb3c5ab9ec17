package br.com.aldevo.taxista.messages

import android.app.NotificationManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.MostraMensagemActivity
import br.com.aldevo.taxista.activity.TelaInicialNavigationDrawerActivity
import br.com.aldevo.taxista.notification.UNREAD_MESSAGE_NOTIFICATION
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

class MessagesJobsTest : DriverTest() {

    /** E1: the drawer's messages item lists the driver's messages; opening one shows it and marks it read. */
    @Test
    fun inboxFromTheDrawerOpensAMessage() {
        val home = Driver.login() as TelaInicialNavigationDrawerActivity
        home.onNavigationItemSelected(RoboMenuItem(R.id.nav_mensagens))
        val inbox = Driver.follow(home, 3) as MensagemActivity
        assertTrue(AppStart.texts(inbox).containsAll(listOf("Documento aprovado", "Bem-vindo")))

        val list = inbox.findViewById<RecyclerView>(R.id.recycler_view_mensagens)
        list.measure(0, 0); list.layout(0, 0, 480, 1600)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val message = Driver.follow(inbox, 3) as MostraMensagemActivity
        assertEquals("Documento aprovado", message.tituloMensagem.text.toString())
        // the server now counts only the welcome message as unread
        var unread = -1
        MessageServiceImpl().checkForUnreadMessages { unread = it }
        Driver.follow(message, 2)
        assertEquals(1, unread)
    }

    /** E2: the home screen asks for unread messages, posts the notification, and its tap opens the inbox. */
    @Test
    fun unreadMessagesNotifyAndOpenTheInbox() {
        Driver.login()
        assertEquals(2, MessagesCount.messagesUnread)
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).getNotification(UNREAD_MESSAGE_NOTIFICATION)
        assertEquals("Você tem novas mensagens", shadowOf(notification).contentText.toString())

        val inbox = Driver.start(shadowOf(notification.contentIntent).savedIntent) as MensagemActivity
        Driver.follow(inbox, 3)
        assertEquals(null, shadowOf(manager).getNotification(UNREAD_MESSAGE_NOTIFICATION))
        assertTrue(AppStart.texts(inbox).contains("Bem-vindo"))
    }
}

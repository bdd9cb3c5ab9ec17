/*
 * Walks three message flows from a logged-in home screen. The drawer's messages item opens the
 * inbox, and a tap on its first row opens that message; a later unread check then counts one. The
 * login itself leaves two unread messages and posts the unread notification, whose saved intent
 * opens the inbox and clears that notification. The notification history, started directly, lists
 * three entries. Exactly one of them offers a report link, which leads through the divergence form
 * to a thank-you toast and a finished form.
 */
package br.com.aldevo.taxista.messages

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.DivergenciaActivity
import br.com.aldevo.taxista.activity.MostraMensagemActivity
import br.com.aldevo.taxista.activity.NotificacaoActivity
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
import org.robolectric.shadows.ShadowToast

class MessagesJobsTest : DriverTest() {

    /** The drawer's messages item lists the driver's messages; opening one shows it and marks it read. */
    @Test
    fun inboxFromTheDrawerOpensAMessage() {
        val home = Driver.login() as TelaInicialNavigationDrawerActivity
        home.onNavigationItemSelected(RoboMenuItem(R.id.nav_mensagens))
        val inbox = Driver.shows(home, "Documento aprovado") as MensagemActivity
        assertTrue(AppStart.texts(inbox).containsAll(listOf("Documento aprovado", "Bem-vindo")))
        // The inbox is expected to run without a support action bar, so a theme that adds one
        // fails here.
        assertEquals(null, inbox.supportActionBar)

        val list = inbox.findViewById<RecyclerView>(R.id.recycler_view_mensagens)
        // A RecyclerView binds no rows until it is measured and laid out. Without these two calls
        // findViewHolderForAdapterPosition returns null and the !! below throws.
        list.measure(0, 0); list.layout(0, 0, 480, 1600)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val message = Driver.follow(inbox, 3) as MostraMensagemActivity
        assertEquals("Documento aprovado", message.tituloMensagem.text.toString())
        // the server now counts only the welcome message as unread
        var unread = -1
        // The callback is registered here but the count is only checked after follow(message, 2)
        // has run. unread starts at -1, so a callback that never fires fails the check instead of
        // passing on a default.
        MessageServiceImpl().checkForUnreadMessages { unread = it }
        Driver.follow(message, 2)
        assertEquals(1, unread)
    }

    /** The home screen asks for unread messages, posts the notification, and its tap opens the inbox. */
    @Test
    fun unreadMessagesNotifyAndOpenTheInbox() {
        Driver.login()
        assertEquals(2, MessagesCount.messagesUnread)
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).getNotification(UNREAD_MESSAGE_NOTIFICATION)
        assertEquals("Você tem novas mensagens", shadowOf(notification).contentText.toString())

        // The PendingIntent is not fired; its saved intent is started directly, which checks where
        // a tap would lead.
        val inbox = Driver.start(shadowOf(notification.contentIntent).savedIntent) as MensagemActivity
        Driver.follow(inbox, 3)
        // Opening the inbox removes the notification under the same id it was posted with.
        assertEquals(null, shadowOf(manager).getNotification(UNREAD_MESSAGE_NOTIFICATION))
        assertTrue(AppStart.texts(inbox).contains("Bem-vindo"))
    }

    /** The notification history lists the driver's notifications; a colleague's ride is reported as a divergence. */
    @Test
    fun notificationHistoryReportsAColleaguesRide() {
        Driver.login()
        val history = Driver.follow(Driver.start(Intent(app, NotificacaoActivity::class.java)), 3) as NotificacaoActivity
        val list = history.recyclerView
        list.measure(0, 0); list.layout(0, 0, 480, 1600)
        assertEquals(3, list.adapter!!.itemCount)     // his two messages and Renata's finished ride
        (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.txt_denunciar_taxista_notificacao_menu) }
            .single { it.visibility == View.VISIBLE }.performClick()
        // The single() above fails if no row, or more than one row, shows the report link, so
        // exactly one of the three entries may offer it.
        val report = Driver.follow(history, 3) as DivergenciaActivity
        report.spinnerDivergencia.setSelection(1)
        report.comentario.setText("Atendeu fora da fila")
        Driver.follow(report, 1)
        // Saving sends the spinner choice at index 1 and the typed comment; the toast and the
        // finishing of the report screen are checked only after the following three-step follow.
        report.btnSalvarDivergencia.performClick()
        Driver.follow(report, 3)
        assertEquals("Divergência registrada. Obrigado!", ShadowToast.getTextOfLatestToast())
        assertTrue(report.isFinishing)
    }
}

/*
 * Drives the home screen's exit item twice. A negative answer leaves the activity open and the
 * driver logged in. A positive answer with the keep-connected box unticked finishes the screen,
 * clears the login flag and turns the notification preference off, so the next app start reaches
 * the login screen. A second scenario resets the backend so it no longer knows the hash, and shows
 * the polling client reporting logout through its second callback. A logout broadcast, sent once
 * the stream service exists, then clears the session, disables the ride filter and starts the
 * login screen with the logged-out notice.
 */
package br.com.aldevo.taxista.logout

import android.content.DialogInterface
import android.content.Intent
import android.widget.CheckBox
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.semcontroler.ConfiguracoesDoSistema
import br.com.aldevo.taxista.login.LoginActivity
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverTest
import br.com.aldevo.taxista.stream.StreamService
import br.com.aldevo.taxista.stream.polling.PollingRequest
import br.com.aldevo.taxista.stream.polling.StreamCommunicationImpl
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The drawer's "Sair" closes the home screen, logging out when the driver asks; a session the server no longer
 * knows is logged out and the driver is sent to the login screen.
 */
class LogoutJobsTest : DriverTest() {

    @Test
    fun drawerExitWithLogoutEndsTheSessionAndTheNextStartShowsTheLogin() {
        val home = Driver.login() as MainActivity
        val menu = home.findViewById<NavigationView>(R.id.nav_view).menu
        menu.performIdentifierAction(R.id.nav_sair, 0)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(home.isFinishing)
        assertTrue(Taxista.getInstance().isLogado)

        menu.performIdentifierAction(R.id.nav_sair, 0)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The checkbox's label is checked before the box is cleared, so a layout that puts a
        // different option under opt_info fails here instead of silently changing which option
        // gets unticked.
        assertEquals("Continuar conectado", dialog.findViewById<CheckBox>(R.id.opt_info).text.toString())
        dialog.findViewById<CheckBox>(R.id.opt_info).isChecked = false // log out too; notifications go off with it
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run(1)
        assertTrue(home.isFinishing)
        assertFalse(Taxista.getInstance().isLogado)
        // The default passed is true, so this check passes only if logout wrote false under the
        // key, not if the key is simply missing.
        assertFalse(ConfiguracoesDoSistema.readBoolean(app, "recebe_notificacoes", true))
        assertEquals(LoginActivity::class.java, AppStart.launch(6).javaClass)
    }

    @Test
    fun pollingThatAnswersDeslogarEndsTheSession() {
        signIn("52998224725", "1234")
        assertTrue(Taxista.getInstance().isLogado)
        backend.BackendServer.start().reset() // the server forgets the session's hash

        var loggedOut = false
        // Only the second callback sets the flag. The assertion below therefore passes only if the
        // poll, sent with the hash the server just forgot, takes that path.
        StreamCommunicationImpl().doPolling(PollingRequest(hash = Taxista.getInstance().hash), {}, { loggedOut = true })
        run(2)
        assertTrue(loggedOut)

        // the polling service's logout call goes to the LogoutReceiver that the service registers
        Robolectric.buildService(StreamService::class.java).create()
        // The broadcast goes out only after create(), because a local broadcast reaches only
        // receivers that are registered at the moment it is sent.
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(app, LogoutReceiver::class.java)
            .setAction("br.com.aldevo.taxista.action.LOGOUT_ACTION"))
        run(1)
        assertFalse(Taxista.getInstance().isLogado)
        assertFalse(RideManager.filterAvailable())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        // The started intent is replayed into a real LoginActivity, so the check below reads the
        // texts that screen shows for that exact intent, the logged-out message among them.
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        assertTrue(AppStart.texts(login).contains(app.getString(R.string.voce_foi_deslogado)))
    }
}

package br.com.aldevo.taxista.logout

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.login.LoginActivity
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.DriverTest
import br.com.aldevo.taxista.stream.StreamService
import br.com.aldevo.taxista.stream.polling.PollingRequest
import br.com.aldevo.taxista.stream.polling.StreamCommunicationImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** L6: a session the server no longer knows is logged out and the driver is sent to the login screen. */
class LogoutJobsTest : DriverTest() {

    @Test
    fun pollingThatAnswersDeslogarEndsTheSession() {
        signIn("52998224725", "1234")
        assertTrue(Taxista.getInstance().isLogado)
        backend.BackendServer.start().reset() // the server forgets the session's hash

        var loggedOut = false
        StreamCommunicationImpl().doPolling(PollingRequest(hash = Taxista.getInstance().hash), {}, { loggedOut = true })
        run(2)
        assertTrue(loggedOut)

        // the polling service's logout call goes to the LogoutReceiver that the service registers
        Robolectric.buildService(StreamService::class.java).create()
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent(app, LogoutReceiver::class.java)
            .setAction("br.com.aldevo.taxista.action.LOGOUT_ACTION"))
        run(1)
        assertFalse(Taxista.getInstance().isLogado)
        assertFalse(RideManager.filterAvailable())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component!!.className)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        assertTrue(AppStart.texts(login).contains(app.getString(R.string.voce_foi_deslogado)))
    }
}

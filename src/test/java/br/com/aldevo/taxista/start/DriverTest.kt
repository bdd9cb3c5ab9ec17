package br.com.aldevo.taxista.start

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.login.LoginActivity
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.util.custom.volley.MyVolley
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

/** What the jobs' tests share: the stand-in server at its seed state, no session, the clock, a login. */
@RunWith(RobolectricTestRunner::class)
abstract class DriverTest {

    protected val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun freshState() {
        backend.BackendServer.start().reset()
        noSession()
        // the phone plays the app's own sounds (res/raw), which Robolectric's media player must know to open
        R.raw::class.java.fields.forEach {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${it.getInt(null)}"), ShadowMediaPlayer.MediaInfo(1000, 0))
        }
    }

    /** Each test's application starts as a new process does: Koin, local broadcasts, the session and the filters anew. */
    @After
    fun endProcess() {
        AppStart.endFinished()
        volleyAnswered()
        org.koin.core.context.stopKoin()
        ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
        noSession()
    }

    /** The requests still in Volley's queue answer within this test: the queue outlives it, and a late request's thread
     *  (its hash header) would make the next test's driver from this test's stored login. */
    private fun volleyAnswered() {
        val inFlight = ReflectionHelpers.getField<Set<*>>(MyVolley.getRequestQueue() ?: return, "mCurrentRequests")
        val end = System.nanoTime() + 10_000_000_000L
        while (inFlight.isNotEmpty() && System.nanoTime() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun noSession() {
        RideManager.removeFilter()
        RideManager.removeDriverFilter()
        ReflectionHelpers.setStaticField(Taxista::class.java, "ref", null)
    }

    /** Lets the main looper and the HTTP threads run for the given seconds. */
    protected fun run(seconds: Int) = DriverScreens.idle(seconds)

    /** Lets the main looper and the HTTP threads run until the app gets there (a minute of wall time at most, which a
     *  busy machine may need). */
    protected fun idle(until: () -> Boolean) {
        if (!Driver.awaits(until)) throw AssertionError("the screen did not get there")
    }

    /** Asks the stand-in server as the logged-in driver; its JSON reply. */
    protected fun call(method: String, url: String, body: String = ""): JsonObject =
        JsonParser.parseString(DriverScreens.api(method, url, body)).asJsonObject

    /** A ride as the passenger's side of the stand-in server holds it. */
    protected fun ride(id: Int): JsonObject = call("GET", "http://api.example:4000/passageiro/chamada/$id").getAsJsonObject("data")

    /** Logs in as the login screen's auto-login does with the CPF and password extras; gives the screen it opened. */
    protected fun signIn(cpf: String, password: String): Intent? {
        Robolectric.buildActivity(LoginActivity::class.java, Intent(app, LoginActivity::class.java)
            .putExtra("cpf_extra", cpf).putExtra("password_extra", password)).setup()
        run(4)
        return shadowOf(app).nextStartedActivity.also { shadowOf(app).clearNextStartedActivities() }
    }
}

package br.com.aldevo.npackage.main

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.CompoundButton
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.start.AppStart
import com.google.firebase.provider.FirebaseInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private var screen: ActivityController<Activity>? = null

    // the application starts Koin in each test's process; its context is static
    @After
    fun stopKoin() = org.koin.core.context.stopKoin()

    /** Lets the clock and the server run; each activity the app starts is started (or handed its new intent). */
    private fun follow(seconds: Int) = repeat(seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        var next = shadowOf(app).nextStartedActivity
        while (next != null) {
            open(next)
            next = shadowOf(app).nextStartedActivity
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        val name = intent.component?.className ?: return
        val current = screen
        if (current != null && current.get().javaClass.name == name) current.newIntent(intent)
        else screen = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
    }

    private fun http(method: String, path: String, body: String? = null): String {
        val c = URL("http://127.0.0.1:4000$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("hash", Taxista.getInstance().hash)
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().readText()
    }

    /** A driver who granted every permission logs in (Carlos) and lands on the home screen. */
    private fun home(): Activity {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS
        )
        ShadowSettings.setCanDrawOverlays(true)
        // Android creates the manifest's providers before the application; Robolectric only on first use
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "br.com.aldevo.taxista.firebaseinitprovider")
        val login = AppStart.launch()
        if (login !is br.com.aldevo.taxista.login.LoginActivity) return login // still logged in from an earlier test
        login.findViewById<EditText>(R.id.cpf_editText).setText("52998224725")
        login.findViewById<EditText>(R.id.password_editText).setText("1234")
        login.findViewById<android.view.View>(R.id.login_button).performClick()
        follow(8)
        return screen!!.get()
    }

    private fun availabilityOnServer() = http("POST", "/v3/taxista/info", "{}").let { Regex("\"privacidade\":\"?(\\d)").find(it)?.groupValues?.get(1) ?: it }

    // B1: the logged-in driver lands on the home screen, available there and on the server
    @Test
    fun homeScreenShowsTheDriverAvailable() {
        val activity = home()
        assertEquals(MainActivity::class.java, activity.javaClass)
        assertTrue(AppStart.texts(activity).containsAll(listOf("Disponível", "Você está disponível para receber corridas.")))
        assertEquals("1", availabilityOnServer())
    }

    // B2: the availability switch makes the driver busy on the server, and the home screen says so
    @Test
    fun availabilitySwitchMakesTheDriverBusy() {
        val activity = home()
        activity.findViewById<CompoundButton>(R.id.availability_switch).performClick()
        follow(2)
        assertEquals("2", availabilityOnServer())
        assertTrue(AppStart.texts(activity).contains("Ocupado"))
    }
}

package br.com.aldevo.taxista.start

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Looper
import android.widget.EditText
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.login.LoginActivity
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import br.com.aldevo.taxista.service.BackgroundService
import br.com.aldevo.taxista.stream.StreamService
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

/** A driver at the phone: logs in from the app's start and lets the app run. */
object Driver {

    /**
     * A driver who granted every permission starts the app, logs in on the login screen and follows the app to the
     * screen it lands on (the home screen).
     */
    fun login(cpf: String = "52998224725", password: String = "1234", hasPixKey: Boolean = true): Activity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        grantsAll()
        // the app already knows that the driver has his Pix key, or (false) asks the server (HomeJobsTest's Pix prompt)
        app.getSharedPreferences("br.com.aldevo.taxista", Context.MODE_PRIVATE).edit().putBoolean("pix_register", hasPixKey).commit()
        val login = AppStart.launch(6)
        // the app's session lives in static state, which outlasts a test in the same JVM: still logged in
        if (login is br.com.aldevo.npackage.main.MainActivity) return login
        check(login is LoginActivity) { "start landed on ${login.javaClass.name}" }
        login.findViewById<EditText>(R.id.cpf_editText).setText(cpf)
        login.findViewById<EditText>(R.id.password_editText).setText(password)
        login.findViewById<android.view.View>(R.id.login_button).performClick()
        return follow(login, 8)
    }

    /** The driver granted the app every permission it asks for, drawing over other apps too. */
    fun grantsAll() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS
        )
        ShadowSettings.setCanDrawOverlays(true)
    }

    /** The driver's availability as the server holds it (privacidade: 1 available, 2 busy). */
    fun availabilityOnServer() = DriverScreens.api("POST", "http://api3.example:4000/v3/taxista/info", "{}")
        .let { Regex("\"privacidade\":\"?(\\d)").find(it)?.groupValues?.get(1) ?: it }

    fun follow(from: Activity, seconds: Int = 4): Activity = AppStart.follow(from, seconds)

    /** A driver who has his Pix key logs in, and his home screen listens for rides (the polling stream runs). */
    fun listening(): Activity = login().also { startStream() }

    /**
     * Android starts the polling stream that the home screen asked for; the phone is on Avenida Paulista, where the
     * seed puts Carlos (FusedLocation hands the app the phone's GPS).
     */
    fun startStream() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val intent = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == StreamService::class.java.name }
        Robolectric.buildService(StreamService::class.java, intent).create().startCommand(0, 1)
        FusedLocation.fix(-23.5614, -46.6559)
    }

    /**
     * Android runs the background service that the home screen started (TelaInicialController.iniciarService); it keeps
     * the ride's route from the phone's fixes, here one at the given point.
     */
    fun backgroundServiceAt(lat: Double, lon: Double) = Robolectric.buildService(BackgroundService::class.java).create().get()
        .gotLocation(Location("fused").apply { latitude = lat; longitude = lon })

    /** A passenger asks for a ride (the stand-in's passenger side); its id. */
    fun passengerCalls(json: String): Int = com.google.gson.JsonParser.parseString(
        DriverScreens.api("POST", "http://api.example:4000/passageiro/chamada", json)
    ).asJsonObject.getAsJsonObject("data").get("id").asInt

    fun start(intent: android.content.Intent): Activity = AppStart.start(intent)

    /**
     * A passenger asks this driver for a ride from Rua Augusta to Moema (with the stop points, a JSON array, if given)
     * and the driver accepts it; its id.
     */
    fun accepts(home: Activity, stopPoints: String = "[]"): Int = passengerCalls("""{"cpfTaxista": "52998224725", "rua": "Rua Augusta", "numero": "1200",
        "pontosDeParada": $stopPoints, "destino": {"lat": -23.5874, "lon": -46.6576, "rua": "Avenida Ibirapuera", "numero": "3103", "bairro": "Moema", "cidade": "São Paulo", "estado": "SP"}}""").also {
        shows(home, "Aceitar corrida")
        DriverScreens.clickText(home, "Aceitar corrida")
        shows(home, "AVISAR QUE CHEGUEI")
    }

    /** The driver, at the passenger's point (the background service has his fix), tells her he is there and she boards. */
    fun boards(home: Activity) {
        backgroundServiceAt(-23.5614, -46.6559)
        DriverScreens.clickText(home, "AVISAR QUE CHEGUEI")
        // a poll sent before the server had the arrival shows the earlier stage again until the next poll
        shows(home, "INICIAR A CORRIDA")
        DriverScreens.clickText(home, "INICIAR A CORRIDA")
    }

    /** Follows the app, a second at a time, until the screen shows the text (a minute of wall time at most, which a
     *  busy machine may need). */
    fun shows(from: Activity, text: String): Activity {
        var activity = from
        val end = System.nanoTime() + BUSY_MACHINE_NANOS
        while (text !in AppStart.texts(activity) && System.nanoTime() < end) activity = follow(activity, 1)
        return activity
    }

    /** Lets the main looper and the HTTP threads run until the app gets there (a minute of wall time at most, which a
     *  busy machine may need); whether it got there. */
    fun awaits(until: () -> Boolean): Boolean {
        val end = System.nanoTime() + BUSY_MACHINE_NANOS
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            AppStart.endFinished()
            if (until()) return true
            Thread.sleep(200)
        }
        return false
    }

    /** How long a wait for the screen may take on a busy machine. */
    private const val BUSY_MACHINE_NANOS = 60_000_000_000L
}

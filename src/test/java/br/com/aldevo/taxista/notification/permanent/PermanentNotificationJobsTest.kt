package br.com.aldevo.taxista.notification.permanent

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.broadcast.DisponibilidadeBroadcast
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.splash.Splash
import br.com.aldevo.taxista.start.DriverSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PermanentNotificationJobsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    // Robolectric makes a new application, which starts Koin again, for every test of the JVM.
    @org.junit.After
    fun stopKoin() = org.koin.core.context.stopKoin()

    /**
     * M2: once logged in with background location, the permanent notification opens the app, its status button
     * changes the driver's availability on the server, and the floating button opens the app.
     */
    @Test
    fun permanentNotificationAndFloatingButton() {
        backend.BackendServer.start().reset()
        DriverSession.login("529.982.247-25", "1234")
        Taxista.getInstance().status = "2"
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        ShadowSettings.setCanDrawOverlays(true)

        PermanentNotificationManagerService.startPermanentNotification(app)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val start = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(PermanentNotificationManagerService::class.java, start).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(Splash::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        app.sendBroadcast(Intent(app, DisponibilidadeBroadcast::class.java))
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (Taxista.getInstance().status == "1") return@repeat
            Thread.sleep(200)
        }
        assertEquals("1", Taxista.getInstance().status)
        assertEquals("1", backend.BackendServer.start().driver("52998224725")!!.get("privacidade").asString)

        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
        windows.firstNotNullOf { it.findViewById<View>(R.id.floating_button) }.performClick()
        assertEquals(Splash::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    /** Without background location the notification is not started. */
    @Test
    fun noNotificationWithoutBackgroundLocation() {
        DriverSession.login("529.982.247-25", "1234")
        PermanentNotificationManagerService.startPermanentNotification(app)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertNull(shadowOf(app).nextStartedService)
    }
}

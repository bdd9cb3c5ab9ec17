/*
 * Checks the foreground notification that runs once the driver is logged in. With every grant
 * given, the start call, after three seconds of main-looper time, starts the notification service.
 * That service's foreground notification opens the splash screen. Its availability PendingIntent,
 * delivered by hand to the receiver the manifest declares for it, changes both the local status
 * and the server's privacidade field. The floating button added to the window manager opens the
 * splash screen too, and without the grant step no service is started.
 */
package br.com.aldevo.taxista.notification.permanent

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.os.Looper
import android.view.View
import android.view.WindowManager
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.splash.Splash
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverSession
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

class PermanentNotificationJobsTest : DriverTest() {

    /**
     * Once logged in with background location, the permanent notification opens the app, its status button
     * changes the driver's availability on the server, and the floating button opens the app.
     */
    @Test
    fun permanentNotificationAndFloatingButton() {
        DriverSession.login("529.982.247-25", "1234")
        // Status is set to "2" first so the availability button has a known value to change from;
        // the idle below waits for "1".
        Taxista.getInstance().status = "2"
        Driver.grantsAll()

        PermanentNotificationManagerService.startPermanentNotification(app)
        // The main looper is advanced three seconds of fake time before the started service is
        // looked for, so a delayed start inside that window still counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val start = shadowOf(app).nextStartedService
        assertEquals(PermanentNotificationManagerService::class.java.name, start.component!!.className)
        // The service is built from the very intent that was started and then given a start
        // command; its foreground notification is read from that instance.
        val service = Robolectric.buildService(PermanentNotificationManagerService::class.java, start).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(Splash::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        // a tap on the status button: the system hands its PendingIntent's intent to the manifest's receiver
        val button = PermanentNotificationManagerService::class.java.getDeclaredField("pendingChangeAvailability")
        val sent = shadowOf(button.apply { isAccessible = true }.get(service) as PendingIntent).savedIntent
        // single() requires exactly one manifest receiver to match the sent intent. That receiver
        // is then instantiated by class name and called directly, as the system would call it.
        val receiver = app.packageManager.queryBroadcastReceivers(sent, 0).single().activityInfo.name
        (Class.forName(receiver).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(app, sent)
        idle { Taxista.getInstance().status == "1" }
        // The server record is looked up by the digits-only form of the document used at login.
        assertEquals("1", backend.BackendServer.start().driver("52998224725")!!.get("privacidade").asString)

        // The window manager's shadow lists every view added to it; the floating button is taken
        // from the first of them that contains it.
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
        // nextStartedService is null when nothing was started, so this passes only if the start
        // call left no service.
        assertNull(shadowOf(app).nextStartedService)
    }
}

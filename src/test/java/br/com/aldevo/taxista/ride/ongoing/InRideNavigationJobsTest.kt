/*
 * Accepts a ride and taps the navigation icon three times, each time clearing earlier started
 * activities and reading the one just launched. With the default setting but no launcher activity
 * for the preferred app, the intent goes to the maps package with a google.navigation query for
 * the passenger's lat,lon. Once a launcher activity is registered for the preferred app, a link
 * with the street and the same coordinates goes to that package. With waze_default set false, the
 * maps package is chosen again.
 */
package br.com.aldevo.taxista.ride.ongoing

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.preference.PreferenceManager
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Navigation: from the in-ride screen the driver hands the passenger's point to Google Maps or Waze. */
class InRideNavigationJobsTest : DriverTest() {

    @Test
    fun theNavigationButtonHandsThePassengersPointToWazeOrGoogleMaps() {
        val home = Driver.listening()
        // The expected "lat,lon" string comes from the server's ride record using Kotlin's default
        // Double formatting, and the app's intents must contain it exactly.
        val passenger = ride(Driver.accepts(home)).let { "${it.get("lat").asDouble},${it.get("lon").asDouble}" }
        fun navigate(): Intent {
            // Clearing first means nextStartedActivity returns the intent from this tap and not
            // one left from an earlier step.
            shadowOf(app).clearNextStartedActivities()
            DriverScreens.clickText(home, "icon navigation export")
            return shadowOf(app).nextStartedActivity
        }
        // Waze is the default, but it is not installed: Google Maps
        val maps = navigate()
        assertEquals("com.google.android.apps.maps", maps.`package`)
        assertEquals("google.navigation:q=$passenger", maps.dataString)

        val waze = ComponentName("com.waze", "com.waze.FreeMapAppActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(waze)
        // The activity gets a MAIN/LAUNCHER filter, the form a package-manager lookup for a
        // launchable app finds.
        shadowOf(app.packageManager).addIntentFilterForActivity(waze, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val toWaze = navigate()
        assertEquals("com.waze", toWaze.`package`)
        // Only the link's start and its coordinate part are checked, so the encoding of the rest
        // of the address between them is left free.
        assertTrue(toWaze.dataString, toWaze.dataString!!.startsWith("https://waze.com/ul?q=Rua+Augusta") && "&ll=$passenger&navigate=yes" in toWaze.dataString!!)

        // the driver turned Waze off in the settings
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("waze_default", false).commit()
        assertEquals("com.google.android.apps.maps", navigate().`package`)
    }
}

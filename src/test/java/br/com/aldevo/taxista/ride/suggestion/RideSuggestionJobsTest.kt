/*
 * Each test starts from a listening home screen that has received a call asking 20% off and shows
 * it as a suggestion. Accepting the suggestion turns it into an ordinary offer with the accept
 * button. Choosing never to show such rides and confirming the dialog removes the suggestion and
 * stores false under desconto_proximo. It also makes the ride manager report that suggestions are
 * not accepted and keeps a later 10% call from being suggested.
 */
package br.com.aldevo.taxista.ride.suggestion

import android.app.Activity
import android.view.View
import android.preference.PreferenceManager
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverTest
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * A passenger 334 m away asks a bigger discount than Carlos gives (0%): the app suggests the ride once its routing
 * server has told the time to the passenger.
 */
class RideSuggestionJobsTest : DriverTest() {

    private lateinit var home: Activity

    @Before
    fun homeListening() {
        home = Driver.listening()
        Driver.passengerCalls("""{"cpfTaxista": "52998224725", "rua": "Rua Augusta", "numero": "1200", "desconto": 20}""")
        Driver.shows(home, "20% de desconto")
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).contains("20% de desconto"))
    }

    @Test
    fun anAcceptedSuggestionBecomesAnOffer() {
        home.findViewById<View>(R.id.accept_ride_suggestion_button).performClick()
        Driver.shows(home, "Aceitar corrida")
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).contains("Aceitar corrida"))
    }

    @Test
    fun neverShowingSuggestionsRefusesThisOneAndKeepsTheChoice() {
        home.findViewById<View>(R.id.dont_show_this_kind_of_ride_text_view).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        Driver.follow(home, 6)
        assertFalse(AppStart.texts(home).contains("20% de desconto"))
        // The default passed is true, so the check proves the choice was written as false and not
        // merely left unstored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("desconto_proximo", true))
        assertFalse(RideManager.driverAcceptSuggestionRide())
        // A second call with another street and a smaller 10% discount checks that the choice
        // holds for later calls, not only the one refused.
        Driver.passengerCalls("""{"cpfTaxista": "52998224725", "rua": "Rua Frei Caneca", "numero": "80", "desconto": 10}""")
        Driver.follow(home, 6)
        assertFalse(AppStart.texts(home).contains("10% de desconto"))
    }
}

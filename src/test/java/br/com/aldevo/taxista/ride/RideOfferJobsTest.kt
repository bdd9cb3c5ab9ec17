/*
 * Starts each test from a listening home screen and feeds it passenger calls through offered,
 * which returns the call's id after the offer card appears. An accepted offer becomes the driver's
 * ride on the server and its card goes away. A refused offer closes; after the filter is widened
 * to fixed fares, a fixed-price offer shows its value and is refused the same way. An offer the
 * passenger cancels shows the already-taken notice, and accepting it anyway shows the server's
 * refusal.
 */
package br.com.aldevo.taxista.ride

import android.app.Activity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** A ride offer accepted, refused or gone. Carlos on the home screen, polling. */
class RideOfferJobsTest : DriverTest() {

    private lateinit var home: Activity

    @Before
    fun homeListening() {
        home = Driver.listening()
    }

    /**
     * also runs the wait and the check but returns the id from passengerCalls unchanged. The
     * assertion message is the full text list, so a failure prints what the screen showed.
     */
    private fun offered(json: String): Int = Driver.passengerCalls(json).also {
        Driver.shows(home, "Aceitar corrida")
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).contains("Aceitar corrida"))
    }

    @Test
    fun acceptingAnOfferMakesItTheDriversRide() {
        val id = offered("""{"cpfTaxista": "52998224725", "rua": "Rua Augusta", "numero": "1200",
            "destino": {"lat": -23.5874, "lon": -46.6576, "rua": "Avenida Ibirapuera", "numero": "3103", "bairro": "Moema", "cidade": "São Paulo", "estado": "SP"}}""")
        // The destination line is built from the offer's destino object as street, number -
        // district.
        assertTrue(AppStart.texts(home).contains("Avenida Ibirapuera, 3103 - Moema"))
        DriverScreens.clickText(home, "Aceitar corrida")
        Driver.follow(home, 6)
        assertEquals("2", ride(id).get("status").asString)
        assertEquals(101, ride(id).get("idTaxista").asInt)
        assertFalse(AppStart.texts(home).contains("Aceitar corrida"))
    }

    @Test
    fun aRefusedOfferClosesAndIsNotOfferedAgain() {
        offered("""{"cpfTaxista": "52998224725", "rua": "Rua Augusta", "numero": "1200"}""")
        tap("Recusar")
        Driver.follow(home, 8)
        assertFalse(AppStart.texts(home).contains("Aceitar corrida"))

        // copy keeps every other filter setting and changes only the fare type. The !! fails the
        // test if no filter exists at this point.
        RideManager.updateFilter(RideManager.filter!!.copy(fareType = FareType.FIXED)) // he takes fixed fares too
        offered("""{"cpfTaxista": "52998224725", "rua": "Rua Augusta", "numero": "1200", "tipoTarifa": 1, "valor": 37.4,
            "destino": {"lat": -23.5874, "lon": -46.6576, "rua": "Avenida Ibirapuera", "numero": "3103", "bairro": "Moema", "cidade": "São Paulo", "estado": "SP"}}""")
        // The call's valor of 37.4 is expected as "R$ 37.40", with two decimals and a dot.
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).contains("R$ 37.40"))
        tap("Recusar")
        Driver.follow(home, 8)
        assertFalse(AppStart.texts(home).contains("Aceitar corrida"))
    }

    /** Taps the word as a finger does: the innermost clickable view around it takes the tap. */
    private fun tap(word: String) {
        val found = ArrayList<android.view.View>()
        home.window.decorView.findViewsWithText(found, word, android.view.View.FIND_VIEWS_WITH_TEXT)
        // found.first() throws if the word is not on screen, and first { isClickable } throws if
        // neither that view nor any parent is clickable.
        generateSequence(found.first()) { it.parent as? android.view.View }.first { it.isClickable }.performClick()
    }

    @Test
    fun anOfferThatIsGoneSaysItWasTaken() {
        val id = offered("""{"lat": -23.5600, "lon": -46.6580, "rua": "Rua Augusta", "numero": "1200"}""")
        // The passenger-side cancel is sent while the offer is still shown; the next line waits
        // for the app to show the already-accepted notice.
        DriverScreens.api("POST", "http://api.example:4000/passageiro/chamada/$id/cancela", "{}")
        Driver.shows(home, home.getString(R.string.dialog_content_ride_already_accepted))
        assertTrue(AppStart.texts(home).contains(home.getString(R.string.dialog_content_ride_already_accepted)))
        // accepting it all the same: the server's refusal is shown
        DriverScreens.clickText(home, "Aceitar corrida")
        Driver.shows(home, "O passageiro cancelou esta corrida.")
        assertTrue(AppStart.texts(home).contains("O passageiro cancelou esta corrida."))
    }
}

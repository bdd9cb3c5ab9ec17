/*
 * Checks the polling stream from start to screen. The home screen that Driver.listening returns
 * begins polling, a ride is posted for this driver's CPF, and Driver.shows waits for the offer's
 * accept label.
 */
package br.com.aldevo.taxista.stream

import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The polling stream, from the home screen that starts it to the offer on screen. */
class StreamJobsTest : DriverTest() {

    @Test
    fun aRidePostedForTheDriverReachesTheHomeScreenAsAnOffer() {
        val home = Driver.listening()
        Driver.passengerCalls("""{"cpfTaxista": "52998224725", "rua": "Rua Haddock Lobo", "numero": "595"}""")
        val screen = Driver.shows(home, "Aceitar corrida")
        assertEquals(MainActivity::class.java, screen.javaClass)
        // The whole text list is the assertion message, so a failure shows what the screen held.
        // The address must appear as street and number joined by a comma.
        assertTrue(AppStart.texts(screen).toString(), AppStart.texts(screen).any { it.contains("Rua Haddock Lobo, 595") })
    }
}

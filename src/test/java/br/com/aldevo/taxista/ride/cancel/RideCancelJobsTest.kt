/*
 * Accepts a ride from a listening home screen and taps the cancel icon to reach the cancel screen.
 * It picks the no-show reason and confirms with Compose taps. It then expects the server ride's
 * status to read "4", the cancel screen to finish, and the next activity to be the main screen
 * without the arrival button.
 */
package br.com.aldevo.taxista.ride.cancel

import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.ComposeTap
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Carlos cancels the ride he accepted: the passenger did not show up. */
class RideCancelJobsTest : DriverTest() {

    @Test
    fun theDriverCancelsWithAReasonAndWaitsForRidesAgain() {
        val home = Driver.listening()
        val id = Driver.accepts(home)
        DriverScreens.clickText(home, "icon cancel ride")
        val cancel = Driver.follow(home, 2)
        // follow returns whatever activity came next, so this class check confirms the cancel icon
        // led to the cancel screen.
        assertEquals(RideCancelActivity::class.java, cancel.javaClass)
        ComposeTap.tap(cancel, "O passageiro não apareceu")
        ComposeTap.tap(cancel, "Cancelar corrida")
        val back = Driver.follow(cancel, 4)
        assertEquals("4", ride(id).get("status").asString)
        assertTrue(cancel.isFinishing)
        assertEquals(MainActivity::class.java, back.javaClass)
        assertFalse(AppStart.texts(back).toString(), AppStart.texts(back).contains("AVISAR QUE CHEGUEI"))
    }
}

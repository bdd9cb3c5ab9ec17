/*
 * Accepts a taximeter ride, places the background service near the pickup, and steps through the
 * ride's buttons. The arrival notice sets the server's andamento to "1" and brings up the start
 * button. Starting sets it to "2" and brings up the finish button, and finishing opens the payment
 * module's value-entry screen.
 */
package br.com.aldevo.taxista.ride.ongoing

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The ongoing ride: Carlos has accepted a ride from Rua Augusta to Moema. */
class InRideJobsTest : DriverTest() {

    @Test
    fun theDriverNotifiesHisArrivalBoardsThePassengerAndGoesToPayment() {
        val home = Driver.listening()
        val id = Driver.accepts(home)
        // a taximeter ride's card shows the estimated value
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).any { it.matches(Regex("""R\$ \d+\.\d\d""")) })
        // The position is set before the arrival tap, so the tap happens with the service already
        // reporting this point.
        Driver.backgroundServiceAt(-23.5614, -46.6559)
        DriverScreens.clickText(home, "AVISAR QUE CHEGUEI")
        idle { "INICIAR A CORRIDA" in AppStart.texts(home) }
        assertFalse(AppStart.texts(home).contains(home.getString(R.string.btn_passenger_onboard)))
        assertEquals("1", ride(id).get("andamento").asString)
        assertTrue(AppStart.texts(home).toString(), AppStart.texts(home).contains(home.getString(R.string.dialog_content_arrival_notification)))
        DriverScreens.clickText(home, "INICIAR A CORRIDA")
        idle { "FINALIZAR CORRIDA" in AppStart.texts(home) }
        assertEquals("2", ride(id).get("andamento").asString)
        DriverScreens.clickText(home, "FINALIZAR CORRIDA")
        // the payment screen opens the taximeter value's entry at once
        assertEquals("br.com.eldetia.monad.payment.InformValueActivity", Driver.follow(home, 3).javaClass.name)
    }
}

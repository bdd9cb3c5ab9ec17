package br.com.aldevo.npackage.main

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Maria cancels the ride Carlos accepted while he heads to her: the next poll tells him. */
class PassengerCancelJobsTest : DriverTest() {

    @Test
    fun thePassengerCancellingEndsTheRideOnTheDriversScreen() {
        val home = Driver.listening()
        val id = Driver.accepts(home)
        DriverScreens.api("POST", "http://api.example:4000/passageiro/chamada/$id/cancela", "{}")
        Driver.shows(home, home.getString(R.string.passageiro_cancelou_a_chamada))
        Driver.follow(home, 2) // the waiting-ride screen takes the in-ride screen's place
        val texts = AppStart.texts(home)
        assertTrue(texts.toString(), texts.contains(home.getString(R.string.passageiro_cancelou_a_chamada)))
        assertFalse(texts.toString(), texts.contains("AVISAR QUE CHEGUEI"))
    }
}

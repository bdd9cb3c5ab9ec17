/*
 * Logs in, starts the stream, and taps the 0% label to open the choice. It picks 20%, then reads
 * the driver record back from the server's registration endpoint and expects carro.desconto to be
 * 20.
 */
package br.com.aldevo.taxista.ride

import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

/** The driver's discount, set from the home screen's bottom bar. */
class DiscountJobsTest : DriverTest() {

    @Test
    fun theDriversDiscountGoesToTheServer() {
        val home = Driver.login()
        Driver.startStream()
        DriverScreens.clickText(home, "0%")
        Driver.follow(home, 1)
        DriverScreens.clickText(home, "20%")
        Driver.follow(home, 3)
        val record = JsonParser.parseString(DriverScreens.api("GET", "https://register.example:4443/v3/taxista")).asJsonObject
        assertEquals(20, record.getAsJsonObject("data").getAsJsonObject("carro").get("desconto").asInt)
    }
}

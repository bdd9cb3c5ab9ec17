/*
 * Accepts a ride with two stop points and boards the passenger. For each stop it waits for that
 * stop's numbered arrival button, taps it, checks that the server marks the point CHEGOU, and taps
 * the continue button. After both stops the finish button appears and both points read CONCLUIDO.
 */
package br.com.aldevo.taxista.ride.ongoing

import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** Stop points: on board, the driver stops at each of the passenger's stop points before the destination. */
class InRideStopPointsJobsTest : DriverTest() {

    @Test
    fun theDriverArrivesAtAndLeavesEachStopPointThenFinishesTheRide() {
        val home = Driver.listening()
        val id = Driver.accepts(home, """[{"lat": -23.5700, "lng": -46.6490, "address": "Rua Vergueiro, 2000"},
            {"lat": -23.5790, "lng": -46.6520, "address": "Rua Domingos de Morais, 800"}]""")
        Driver.boards(home)
        // Reads the stop statuses fresh from the server on each call, in the order the points were
        // sent, so index n - 1 is stop n.
        fun stops() = ride(id).getAsJsonObject("pontosDeParada").getAsJsonArray("points").map { it.asJsonObject.get("status").asString }
        for (n in 1..2) {
            // The button label carries the stop's number, so n, first 1 and then 2, selects the
            // button for that stop.
            idle { "CHEGUEI NO PONTO DE PARADA $n" in AppStart.texts(home) }
            DriverScreens.clickText(home, "CHEGUEI NO PONTO DE PARADA $n")
            idle { "SEGUIR VIAGEM" in AppStart.texts(home) }
            assertEquals("CHEGOU", stops()[n - 1])
            DriverScreens.clickText(home, "SEGUIR VIAGEM")
        }
        idle { "FINALIZAR CORRIDA" in AppStart.texts(home) }
        assertEquals(listOf("CONCLUIDO", "CONCLUIDO"), stops())
    }
}

/*
 * Covers scheduled rides against the test server. Each test logs in for a session hash. The
 * scheduled helper creates each ride as the passenger and accepts it as the driver. The test then
 * builds the list, cancel or home activity and waits through idle with a condition until the
 * expected text or server state appears. The checks cover the to-do ordering, cancellation by the
 * driver and by the passenger, the home dialog and banner, and the start prompt for a ride due
 * now, which is fed by one directly made poll.
 */
package br.com.aldevo.taxista.activity.agendamento

import android.content.Intent
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.agendamento.cancelar.CanceledRideSchedulingActivity
import br.com.aldevo.taxista.activity.agendamento.visualizar.RideSchedulingActivity
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverSession
import br.com.aldevo.taxista.start.DriverTest
import br.com.aldevo.taxista.stream.StreamReceiver
import br.com.aldevo.taxista.stream.polling.PollingRequest
import br.com.aldevo.taxista.stream.polling.PollingResponse
import br.com.aldevo.taxista.stream.polling.StreamCommunicationImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/** Scheduled rides: the lists, cancelling one, the passenger's cancelling acknowledged. */
class SchedulingJobsTest : DriverTest() {

    /**
     * Session hash from the login, reused in every server call made for the driver.
     */
    private lateinit var hash: String
    /**
     * Tomorrow as an ISO yyyy-MM-dd string: the default scheduling date and the date the home
     * banner prints.
     */
    private val tomorrow = LocalDate.now().plusDays(1).toString()

    @Before
    fun logIn() {
        hash = DriverSession.login("52998224725", "1234")
    }

    @Test
    fun listsRidesToDoAndCancelledOnes() {
        scheduled("14:00", "Rua Augusta")
        scheduled("09:30", "Rua Oscar Freire")
        // The third ride is scheduled and cancelled by the passenger in one expression, so the
        // list must show it only under the cancelled tab.
        call("POST", "http://api.example:4000/passageiro/chamada/${scheduled("18:00", "Rua da Consolação")}/cancela", "{}")

        val list = Robolectric.buildActivity(RideSchedulingActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), RideSchedulingActivity::class.java).putExtra("updateScreen", true)).setup().get()
        // The rows are awaited through idle with a condition instead of being read straight after
        // setup.
        idle { AppStart.texts(list).any { it.contains("Rua Augusta") } }
        val toDo = AppStart.texts(list)
        // The 09:30 ride was created second but must come first, so the list orders by hour, not
        // by creation.
        assertTrue(toDo.indexOfFirst { it.contains("Rua Oscar Freire") } < toDo.indexOfFirst { it.contains("Rua Augusta") })
        assertFalse(toDo.any { it.contains("Rua da Consolação") })

        DriverScreens.clickText(list, "CANCELADOS")
        idle { AppStart.texts(list).any { it.contains("Rua da Consolação") } }
    }

    @Test
    fun driverCancelsAScheduledRideWithAReason() {
        val ride = scheduled("10:00", "Rua Augusta")
        val cancel = Robolectric.buildActivity(CanceledRideSchedulingActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), CanceledRideSchedulingActivity::class.java).putExtra("idChamada", "$ride")).setup().get()
        idle { AppStart.texts(cancel).contains("Cancelar agendamento") }
        DriverScreens.clickText(cancel, "Cancelar agendamento")
        idle { AppStart.texts(cancel).contains("CANCELAR MESMO ASSIM") }
        // A reason is picked before confirming; its label comes from resources, so the click
        // matches the text shown.
        DriverScreens.clickText(cancel, cancel.getString(R.string.cancel_reason_2))
        DriverScreens.clickText(cancel, "CANCELAR MESMO ASSIM")

        var next: Intent? = null
        idle { next = shadowOf(cancel).nextStartedActivity; next != null }
        // Success means both a return to the list with updateScreen set and the server record's
        // status changed to the asserted value.
        assertEquals(RideSchedulingActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.getBooleanExtra("updateScreen", false))
        assertEquals("4", ride(ride).get("status").asString)
    }

    @Test
    fun cancellingARideNoLongerScheduledIsRefused() {
        val ride = scheduled("10:00", "Rua Augusta")
        // The passenger cancels first, so the driver's cancel below hits a ride that is no longer
        // scheduled.
        call("POST", "http://api.example:4000/passageiro/chamada/$ride/cancela", "{}")
        val cancel = Robolectric.buildActivity(CanceledRideSchedulingActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), CanceledRideSchedulingActivity::class.java).putExtra("idChamada", "$ride")).setup().get()
        idle { AppStart.texts(cancel).contains("Cancelar agendamento") }
        DriverScreens.clickText(cancel, "Cancelar agendamento")
        idle { AppStart.texts(cancel).contains("CANCELAR MESMO ASSIM") }
        DriverScreens.clickText(cancel, "CANCELAR MESMO ASSIM")
        // The refusal shows only as a toast, and no next screen may have been started.
        idle { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Não foi possível cancelar o agendamento." }
        assertEquals(null, shadowOf(cancel).nextStartedActivity)
    }

    @Test
    fun homeScreenShowsARideThePassengerCancelledUntilAcknowledged() {
        val ride = scheduled("11:00", "Rua Augusta")
        call("POST", "http://api.example:4000/passageiro/chamada/$ride/cancela", "{}")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Both a showing dialog and the destination's full address line must be present before the
        // close button is pressed.
        idle { ShadowDialog.getLatestDialog()?.isShowing == true && AppStart.texts(home).contains("Rua Augusta, 500 - Consolação, São Paulo - SP") }

        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_close).performClick()
        // Closing the dialog acknowledges the cancellation: the server's list of cancelled rides
        // for this hash must end up empty.
        idle { call("GET", "http://api.ride.example:4000/api/v2/agendamentos/cancelados?hash=$hash").getAsJsonArray("corridasCanceladas").isEmpty }
    }

    @Test
    fun homeScreenBannerShowsTheNextScheduledRideUntilNoneIsLeft() {
        val ride = scheduled("14:00", "Rua Augusta")
        // The controller is kept, not only the activity, so the screen can be paused and resumed
        // later.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle { AppStart.texts(home.get()).contains("Dia $tomorrow às 14:00") }
        DriverScreens.clickText(home.get(), "Dia $tomorrow às 14:00")
        idle { generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == RideSchedulingActivity::class.java.name } }

        call("POST", "http://api.example:4000/passageiro/chamada/$ride/cancela", "{}")
        // The pause and resume cycle is what lets the home screen notice the passenger's
        // cancellation; the banner must then disappear.
        home.pause().resume()
        idle { !AppStart.texts(home.get()).contains("Dia $tomorrow às 14:00") }
    }

    @Test
    fun homeScreenOffersToStartTheScheduledRideDueNow() {
        // due within ten minutes and before midnight, as the sheet reads the ride's "HH:mm" as today's
        while (LocalTime.now() >= LocalTime.of(23, 57)) Thread.sleep(1000)
        // For example, at 23:56, now plus ten minutes is 00:06 of the next day, so the 23:59 cap
        // keeps the ride today. The wait above guarantees that the cap stays at least two minutes
        // ahead.
        val at = minOf(LocalDateTime.now().plusMinutes(10), LocalDate.now().atTime(23, 59))
        // The date passed is the date of at, so the server's record and the HH:mm the sheet reads
        // as today agree.
        val ride = scheduled(at.format(DateTimeFormatter.ofPattern("HH:mm")), "Rua Augusta", at.toLocalDate().toString())
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        var polled: PollingResponse? = null
        // One poll is made directly with the session hash, and its response is delivered to
        // StreamReceiver in the STREAM_UPDATE intent under the extra that the receiver reads.
        StreamCommunicationImpl().doPolling(PollingRequest(hash = hash), { polled = it }, {})
        idle { polled != null }
        StreamReceiver().onReceive(app, Intent("br.com.aldevo.taxista.action.STREAM_UPDATE").putExtra("stream_extra", polled))
        // Started intents are drained until the one flagged with ride_scheduling_init turns up;
        // its scheduling id must be the new ride's.
        val announced = generateSequence { shadowOf(app).nextStartedActivity }.first { it.hasExtra("ride_scheduling_init") }
        assertEquals("$ride", announced.getStringExtra("scheduling_id"))

        // Handing that intent to the running home screen through newIntent is what brings up the
        // scheduled-ride sheet.
        home.newIntent(announced)
        idle { DriverScreens.texts().any { it.startsWith("CORRIDA AGENDADA PARA") } }
        DriverScreens.clickText(home.get(), "INICIAR ATENDIMENTO")
        idle { ride(ride).get("status").asString == "2" }
    }

    // ---- scheduled rides as the passenger and the driver's acceptance leave them ----

    /** A ride scheduled for tomorrow at the hour, to the street, accepted by Carlos. */
    private fun scheduled(hour: String, street: String, date: String = tomorrow): Int {
        // The passenger's call names this driver by CPF and carries the date and hour. Accepting
        // it with the session hash ties the ride to the driver.
        val ride = Driver.passengerCalls(
            """{"cpfTaxista":"52998224725","tipoPagamento":0,"tipoTarifa":0,"dataAgendamento":"$date","horaAgendamento":"$hour",
               "destino":{"lat":-23.5700,"lon":-46.6450,"rua":"$street","numero":"500","bairro":"Consolação","cidade":"São Paulo","estado":"SP"}}""")
        call("POST", "http://api.example:4000/api/v2/chamadas/aceitarFull", "hash=$hash&idChamada=$ride")
        return ride
    }
}

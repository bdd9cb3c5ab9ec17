package br.com.aldevo.taxista.activity.agendamento

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.app.Application
import android.view.View
import android.view.WindowManagerGlobal
import android.view.ViewGroup
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.agendamento.cancelar.CanceledRideSchedulingActivity
import br.com.aldevo.taxista.activity.agendamento.visualizar.RideSchedulingActivity
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.stream.StreamReceiver
import br.com.aldevo.taxista.stream.polling.PollingRequest
import br.com.aldevo.taxista.stream.polling.PollingResponse
import br.com.aldevo.taxista.stream.polling.StreamCommunicationImpl
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** Scheduled rides: the lists, cancelling one, the passenger's cancelling acknowledged (D1, D3, D4). */
@RunWith(RobolectricTestRunner::class)
class SchedulingJobsTest {

    private lateinit var hash: String
    private val tomorrow = LocalDate.now().plusDays(1).toString()

    @Before
    fun setUp() {
        backend.BackendServer.start().reset()
        hash = call("POST", "http://api.example:4000/api/v2/login/loga", "usuario=52998224725&senha=1234").get("hash").asString
        Taxista.getInstance().setHash(hash)
        Taxista.getInstance().setLogado(true)
    }

    /** The application starts Koin once per test; the next test's application starts it again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun listsRidesToDoAndCancelledOnes() {
        scheduled("14:00", "Rua Augusta")
        scheduled("09:30", "Rua Oscar Freire")
        call("POST", "http://api.example:4000/passageiro/chamada/${scheduled("18:00", "Rua da Consolação")}/cancela", "{}")

        val list = Robolectric.buildActivity(RideSchedulingActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), RideSchedulingActivity::class.java).putExtra("updateScreen", true)).setup().get()
        idle { AppStart.texts(list).any { it.contains("Rua Augusta") } }
        val toDo = AppStart.texts(list)
        assertTrue(toDo.indexOfFirst { it.contains("Rua Oscar Freire") } < toDo.indexOfFirst { it.contains("Rua Augusta") })
        assertFalse(toDo.any { it.contains("Rua da Consolação") })

        click(list, "CANCELADOS")
        idle { AppStart.texts(list).any { it.contains("Rua da Consolação") } }
    }

    @Test
    fun driverCancelsAScheduledRideWithAReason() {
        val ride = scheduled("10:00", "Rua Augusta")
        val cancel = Robolectric.buildActivity(CanceledRideSchedulingActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), CanceledRideSchedulingActivity::class.java).putExtra("idChamada", "$ride")).setup().get()
        idle { AppStart.texts(cancel).contains("Cancelar agendamento") }
        click(cancel, "Cancelar agendamento")
        idle { AppStart.texts(cancel).contains("CANCELAR MESMO ASSIM") }
        click(cancel, cancel.getString(R.string.cancel_reason_2))
        click(cancel, "CANCELAR MESMO ASSIM")

        var next: Intent? = null
        idle { next = shadowOf(cancel).nextStartedActivity; next != null }
        assertEquals(RideSchedulingActivity::class.java.name, next!!.component!!.className)
        assertTrue(next!!.getBooleanExtra("updateScreen", false))
        assertEquals("4", ride(ride).get("status").asString)
    }

    @Test
    fun cancellingARideNoLongerScheduledIsRefused() {
        val ride = scheduled("10:00", "Rua Augusta")
        call("POST", "http://api.example:4000/passageiro/chamada/$ride/cancela", "{}")
        val cancel = Robolectric.buildActivity(CanceledRideSchedulingActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), CanceledRideSchedulingActivity::class.java).putExtra("idChamada", "$ride")).setup().get()
        idle { AppStart.texts(cancel).contains("Cancelar agendamento") }
        click(cancel, "Cancelar agendamento")
        idle { AppStart.texts(cancel).contains("CANCELAR MESMO ASSIM") }
        click(cancel, "CANCELAR MESMO ASSIM")
        idle { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "Não foi possível cancelar o agendamento." }
        assertEquals(null, shadowOf(cancel).nextStartedActivity)
    }

    @Test
    fun homeScreenShowsARideThePassengerCancelledUntilAcknowledged() {
        val ride = scheduled("11:00", "Rua Augusta")
        call("POST", "http://api.example:4000/passageiro/chamada/$ride/cancela", "{}")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle { ShadowDialog.getLatestDialog()?.isShowing == true && AppStart.texts(home).contains("Rua Augusta, 500 - Consolação, São Paulo - SP") }

        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_close).performClick()
        idle { call("GET", "http://api.ride.example:4000/api/v2/agendamentos/cancelados?hash=$hash", null).getAsJsonArray("corridasCanceladas").isEmpty }
    }

    @Test
    fun homeScreenOffersToStartTheScheduledRideDueNow() {
        val at = LocalDateTime.now().plusMinutes(10)
        val ride = scheduled(at.format(DateTimeFormatter.ofPattern("HH:mm")), "Rua Augusta", at.toLocalDate().toString())
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val app = ApplicationProvider.getApplicationContext<Application>()
        var polled: PollingResponse? = null
        StreamCommunicationImpl().doPolling(PollingRequest(hash = hash), { polled = it }, {})
        idle { polled != null }
        StreamReceiver().onReceive(app, Intent("br.com.aldevo.taxista.action.STREAM_UPDATE").putExtra("stream_extra", polled))
        val announced = generateSequence { shadowOf(app).nextStartedActivity }.first { it.hasExtra("ride_scheduling_init") }
        assertEquals("$ride", announced.getStringExtra("scheduling_id"))

        home.newIntent(announced)
        idle { texts().any { it.startsWith("CORRIDA AGENDADA PARA") } }
        click(home.get(), "INICIAR ATENDIMENTO")
        idle { ride(ride).get("status").asString == "2" }
    }

    // ---- scheduled rides as the passenger and the driver's acceptance leave them ----

    /** A ride scheduled for tomorrow at the hour, to the street, accepted by Carlos. */
    private fun scheduled(hour: String, street: String, date: String = tomorrow): Int {
        val ride = call("POST", "http://api.example:4000/passageiro/chamada",
            """{"cpfTaxista":"52998224725","tipoPagamento":0,"tipoTarifa":0,"dataAgendamento":"$date","horaAgendamento":"$hour",
               "destino":{"lat":-23.5700,"lon":-46.6450,"rua":"$street","numero":"500","bairro":"Consolação","cidade":"São Paulo","estado":"SP"}}""")
            .getAsJsonObject("data").get("id").asInt
        call("POST", "http://api.example:4000/api/v2/chamadas/aceitarFull", "hash=$hash&idChamada=$ride")
        return ride
    }

    /** Clicks the Compose node that shows the text (or the nearest clickable node holding it). */
    private fun click(activity: Activity, text: String) {
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true) n
            else n.children.firstNotNullOfOrNull { find(it) }
        fun roots(v: View): List<RootForTest> =
            (if (v is RootForTest) listOf(v) else emptyList()) + (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())
        var node = (listOf(activity.window.decorView) + windows()).flatMap { roots(it) }.firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
        while (node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent!!
        node.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Every window's root view: the activity's, its dialogs' and the Compose pop-ups'. */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().let { g -> g.viewRootNames.map { g.getRootView(it) } }

    /** The texts of every window, as AppStart reads one activity's. */
    private fun texts(): List<String> = windows().flatMap { v ->
        val out = mutableListOf<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach { node(it) }
        }
        fun walk(v: View) {
            if (v is RootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(v)
        out
    }

    private fun idle(until: () -> Boolean) {
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (until()) return
            Thread.sleep(200)
        }
        throw AssertionError("the screen did not get there")
    }

    private fun ride(id: Int): JsonObject =
        call("GET", "http://api.example:4000/passageiro/chamada/$id", null).getAsJsonObject("data")

    private fun call(method: String, url: String, body: String?): JsonObject {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", if (body.startsWith("{")) "application/json" else "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return JsonParser.parseString(c.inputStream.bufferedReader().readText()).asJsonObject
    }
}

package br.com.eldetia.monad.payment

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.AguardandoConfirmacaoActivity
import br.com.aldevo.taxista.activity.ReciboCorridaActivity
import br.com.aldevo.taxista.controle.ChamadaPreferences
import br.com.aldevo.taxista.enums.MessageTypes
import br.com.aldevo.taxista.location.CurrentLocation
import br.com.aldevo.taxista.payment.InsertTaximeterValueActivity
import br.com.aldevo.taxista.payment.PaymentType
import br.com.aldevo.taxista.receipt.Receipt
import br.com.aldevo.taxista.receipt.ReceiptActivity
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.service.BackgroundService
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverSession
import br.com.aldevo.taxista.start.DriverTest
import br.com.aldevo.taxista.stream.polling.PollingRequest
import br.com.aldevo.taxista.stream.polling.StreamCommunicationImpl
import br.com.eldetia.monad.realtime.RideState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

/** Finishing a ride: the fare, the passenger's payment, the receipt. */
class PaymentJobsTest : DriverTest() {

    /**
     * The session hash from login. setUp sets it, and onBoardRide and poll send it with their
     * requests.
     */
    private lateinit var hash: String

    @Before
    fun setUp() {
        // screens of an earlier test stay subscribed in this JVM; a driver's process starts with none
        RideState.pollingResponse = null
        // Both are cleared before login, so screens left by an earlier test get none of this
        // test's polling answers.
        RideState.callbacks.clear()
        hash = DriverSession.login("52998224725", "1234")
        // CurrentLocation is set before the background service starts, and poll reads it again, so
        // the polling request and the service report the same point.
        CurrentLocation.lat = -23.5700
        CurrentLocation.lng = -46.6450
        Driver.backgroundServiceAt(CurrentLocation.lat, CurrentLocation.lng)
    }

    /** The legacy fare's request sends the distance with a dot on a pt-BR phone too. */
    @Test
    fun informedDistanceKeepsItsDotOnAPortuguesePhone() {
        val locale = java.util.Locale.getDefault()
        // pt-BR formats decimals with a comma. The JVM-wide default is put back in the finally
        // block so later tests keep their locale.
        java.util.Locale.setDefault(java.util.Locale("pt", "BR"))
        try {
            val json = br.com.aldevo.taxista.payment.service.inform.InformPaymentRequest(1, 25.5f, 3.456).requestJsonString()
            // 3.456 is rounded to two places and written with a dot, giving "3.46".
            assertEquals("3.46", org.json.JSONObject(json).getString("distanciaPercorrida"))
        } finally {
            java.util.Locale.setDefault(locale)
        }
    }

    @Test
    fun moneyRideValueEnteredThenConcluded() {
        val ride = onBoardRide(0)
        val payment = payment(PaymentType.MONEY)
        // R$ 3,00 is below the minimum, so the value screen shows the minimum message and stays
        // open. Its field is then cleared and the same screen is reused.
        val inform = enterValue(payment, "R$ 3,00")
        assertTrue(AppStart.texts(inform).contains(inform.getString(R.string.valor_minimo_pagamento)))
        assertFalse(inform.isFinishing)
        // the driver deletes the value before typing the right one
        inform.findViewById<EditText>(R.id.taximeter_value_editText).setText("")

        // Passing inform makes enterValue reuse the open screen. asked keeps the request from the
        // first call, and deliver replies to that request.
        deliver(payment, enterValue(payment, "R$ 25,50", inform))
        val receipt = await(payment, ReceiptActivity::class.java)
        val server = ride(ride)
        // The comma value typed as R$ 25,50 is stored as "25.50" on the server and shown on the
        // receipt as "R$ 25.50".
        assertEquals("3", server.get("status").asString)
        assertEquals("25.50", server.get("valor").asString)
        assertEquals("R$ 25.50", receipt.getParcelableExtra<Receipt>("receipt_data")!!.totalValue)
    }

    @Test
    fun appPaidRideWaitsForThePassengerThenFinishes() {
        val ride = onBoardRide(1)
        val payment = payment(PaymentType.PAY_APP)
        deliver(payment, enterValue(payment, "R$ 40,00"))
        // await returns only the started Intent, so the waiting screen is built from it to run its
        // own code.
        val waiting = Robolectric.buildActivity(AguardandoConfirmacaoActivity::class.java,
            await(payment, AguardandoConfirmacaoActivity::class.java)).setup().get()
        assertTrue(AppStart.texts(waiting).contains("R$ 40.00"))
        assertEquals("2", ride(ride).getAsJsonObject("wayticket").get("statusPg").asString)

        call("POST", "http://api.example:4000/passageiro/chamada/$ride/paga", "{}")
        poll()
        await(waiting, ReceiptActivity::class.java)
        assertEquals("3", ride(ride).get("status").asString)
    }

    @Test
    fun companyRideTakesThePassengersPasswordAfterAWrongOne() {
        val ride = onBoardRide(2)
        val payment = payment(PaymentType.CORP)
        deliver(payment, enterValue(payment, "R$ 30,00"))
        // The test waits until the company payment screen is shown before reading geocodeResult.
        idle { AppStart.texts(payment).contains("EMPRESA") }
        // the end point's address, as the geocoder found it, went with the value
        assertEquals("Rua Augusta, 500", payment.geocodeResult!!.let { "${it.streetName}, ${it.streetNumber}" })

        // A wrong password comes first. The screen reports the remaining attempts and waits for
        // another try.
        payment.findViewById<EditText>(R.id.password_textView).setText("9999")
        payment.findViewById<Button>(R.id.confirm_payment_button).performClick()
        idle { AppStart.texts(payment).any { it.contains("2 tentativas restantes") } }

        payment.findViewById<EditText>(R.id.password_textView).setText("2468")
        payment.findViewById<Button>(R.id.confirm_payment_button).performClick()
        // The test waits until the server's statusPg changes. poll then brings that change into
        // RideState before the receipt is awaited.
        idle { ride(ride).getAsJsonObject("wayticket").get("statusPg").asString == "3" }
        poll()
        assertEquals("3", RideState.current()!!.atendida.chamada.dadosWayTicket.statusPg)
        await(payment, ReceiptActivity::class.java)
        assertEquals("3", ride(ride).get("status").asString)
    }

    @Test
    fun receiptShowsTheFareSendsItAndGoesHome() {
        val ride = onBoardRide(0)
        val payment = payment(PaymentType.MONEY)
        deliver(payment, enterValue(payment, "R$ 18,00"))
        // The receipt is built from its Intent so its own code runs. That includes sending the
        // receipt, whose toast is awaited below.
        val receipt = Robolectric.buildActivity(ReceiptActivity::class.java, await(payment, ReceiptActivity::class.java)).setup().get()
        val texts = AppStart.texts(receipt)
        // The texts must hold the fare with a dot, the payment label, the passenger's name and the
        // ride id as text.
        assertTrue("$texts", texts.containsAll(listOf("R$ 18.00", "PAGO DIRETO AO TAXISTA", "Maria Souza", "$ride")))
        idle { ShadowToast.getTextOfLatestToast() == "Recibo enviado para o passageiro" }

        receipt.findViewById<Button>(R.id.ok_button).performClick()
        // OK must start the home screen with ride_finished_extra set.
        val home = shadowOf(receipt).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        assertTrue(home.getBooleanExtra("ride_finished_extra", false))
    }

    // ---- the ride as the passenger and the driver's earlier steps leave it ----

    /** A ride for Carlos, accepted and boarded, with the polling's answer in RideState. */
    private fun onBoardRide(tipoPagamento: Int): Int {
        // The destination matches the point set in setUp. Its street and number are what the
        // company test reads back from geocodeResult.
        val ride = Driver.passengerCalls(
            """{"cpfTaxista":"52998224725","idPassageiro":"7001","tipoPagamento":$tipoPagamento,"tipoTarifa":0,
               "destino":{"lat":-23.5700,"lon":-46.6450,"rua":"Rua Augusta","numero":"500","bairro":"Consolação","cidade":"São Paulo","estado":"SP"}}""")
        // The accept and boarding calls go straight to the backend in place of the driver's
        // screens. The poll that follows puts the boarded ride into RideState.
        call("POST", "http://api.example:4000/api/v2/chamadas/aceitarFull", "hash=$hash&idChamada=$ride")
        call("PUT", "https://api3.example:4443/v3/chamada/embarcar", """{"idChamada":$ride}""")
        poll()
        return ride
    }

    /** One polling round through the app's own polling call, handed to RideState as the stream service does. */
    private fun poll() {
        // Only the success callback sets done, and idle waits on it. A null response skips
        // RideState but still ends the wait.
        var done = false
        StreamCommunicationImpl().doPolling(PollingRequest(CurrentLocation.lat, CurrentLocation.lng, hash = hash),
            { response -> response?.let { RideState.update(it) }; done = true }, {})
        idle { done }
    }

    /** The older taximeter screen (TelaInicialController.finalizarCorrida): one value field, and Confirmar checks it. */
    @Test
    fun olderTaximeterScreenConfirmsWithItsButton() {
        // With novoValor set the value field is hidden. Confirmar with nothing typed must show the
        // invalid-value text.
        val screen = Robolectric.buildActivity(InsertTaximeterValueActivity::class.java,
            Intent(app, InsertTaximeterValueActivity::class.java).putExtra("novoValor", true)).setup().get()
        assertFalse(screen.findViewById<View>(R.id.taximeter_value_editText).isShown)
        screen.findViewById<Button>(R.id.confirm_value_button).performClick()
        assertTrue(AppStart.texts(screen).toString(), AppStart.texts(screen).contains(screen.getString(R.string.valor_invalido)))
    }

    /** The add-value message a second time (Confirmar tapped twice) while the value is on its way: its answer still concludes. */
    @Test
    fun olderTaximeterScreenConcludesWhenTheValueIsAskedTwice() {
        val ride = onBoardRide(0)
        // the older home screen keeps the boarded ride here (TelaInicialListener)
        ChamadaPreferences.getInstance().chamadaAtendida = RideState.current()!!.atendida
        val screen = Robolectric.buildActivity(InsertTaximeterValueActivity::class.java,
            Intent(app, InsertTaximeterValueActivity::class.java).putExtra("novoValor", true)).setup().get()
        // The current point is handed to gotLocation directly, as a location update would be.
        screen.gotLocation(Location("fused").apply { latitude = CurrentLocation.lat; longitude = CurrentLocation.lng })
        screen.findViewById<EditText>(R.id.valor_taximetro).setText("R$ 20,00")
        // The add-value message is sent twice before the looper runs. The receipt screen must
        // still open, and the server must still hold 20.00.
        repeat(2) { BackgroundService.sendMessage(Message.obtain(null, MessageTypes.LISTA_POLYLINE_ADD_VALOR.value)) }
        await(screen, ReciboCorridaActivity::class.java)
        assertEquals("20.00", ride(ride).get("valor").asString)
    }

    /** The payment screen as the ongoing-ride screen opens it. */
    private fun payment(type: PaymentType): PaymentActivity =
        Robolectric.buildActivity(PaymentActivity::class.java,
            PaymentActivity.getIntent(ApplicationProvider.getApplicationContext(), "", FareType.COMMON, type, 0)).setup().get()

    /**
     * Set only when enterValue opens a new value screen. deliver answers this request, so a
     * payment test must call enterValue without inform first.
     */
    private lateinit var asked: ShadowActivity.IntentForResult

    /** Opens the value screen that the payment screen asked for, types the value and confirms. */
    private fun enterValue(payment: PaymentActivity, value: String, inform: InformValueActivity? = null): InformValueActivity {
        // With inform given, the open screen is reused and asked is left untouched.
        val screen = inform ?: run {
            asked = shadowOf(payment).nextStartedActivityForResult
            // The payment screen must have asked with REQUEST_VALUE. The value screen is built
            // from that request's intent.
            assertEquals(PaymentActivity.REQUEST_VALUE, asked.requestCode)
            Robolectric.buildActivity(InformValueActivity::class.java, asked.intent).setup().get()
        }
        screen.findViewById<EditText>(R.id.taximeter_value_editText).setText(value)
        screen.findViewById<Button>(R.id.confirm_value_button).performClick()
        // Idling the main looper lets work posted by the confirm click run before the caller
        // checks isFinishing.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    private fun deliver(payment: PaymentActivity, inform: InformValueActivity) {
        // Only a finishing value screen has a result to hand back.
        assertTrue(inform.isFinishing)
        // The value screen's result code and intent reach the payment screen as its activity
        // result for the recorded request.
        shadowOf(payment).receiveResult(asked.intent, shadowOf(inform).resultCode, shadowOf(inform).resultIntent)
    }

    private fun <T> await(from: Activity, screen: Class<T>): Intent {
        var next: Intent? = null
        idle {
            // nextStartedActivity pops one intent per call and gives null once none is left. The
            // sequence therefore drains the queue and drops the intents of other screens. next is
            // kept once found, so later rounds do not drain again.
            next = next ?: generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }
            next != null
        }
        return next!!
    }
}

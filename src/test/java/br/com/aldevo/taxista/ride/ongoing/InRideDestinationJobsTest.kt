package br.com.aldevo.taxista.ride.ongoing

import br.com.aldevo.taxista.controle.ChamadaPreferences
import br.com.aldevo.taxista.start.AppStart
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.robolectric.shadows.ShadowDialog
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Destination change: the passenger, on board, changes the destination and the poll tells the driver. */
class InRideDestinationJobsTest : DriverTest() {

    @Test
    fun thePassengerOnBoardChangesTheDestinationAndTheDriverSeesTheNewAddress() {
        val home = Driver.listening()
        val id = Driver.accepts(home)
        // the stream fetches the accepted ride's destination while he heads to her (a fetch still under way when she
        // boards would end in the notice below)
        idle { !ChamadaPreferences.getInstance().enderecoDestino.isNullOrEmpty() }
        Driver.boards(home)
        idle { "FINALIZAR CORRIDA" in AppStart.texts(home) }
        assertFalse("Endereço alterado" in AppStart.texts(home))

        call("POST", "http://api.example:4000/passageiro/chamada/$id/destino", """{"lat": -23.6006, "lon": -46.6960,
            "rua": "Avenida Santo Amaro", "numero": "4200", "bairro": "Brooklin", "cidade": "São Paulo", "estado": "SP"}""")
        Driver.shows(home, "Endereço alterado")
        val texts = AppStart.texts(home)
        assertTrue(texts.toString(), "O passageiro alterou o endereço de destino" in texts)
        assertTrue(texts.toString(), texts.any { "Avenida Santo Amaro" in it && "4200" in it })

        // the driver's OK closes the notice; the ride goes on to the new address
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        Driver.follow(home, 1)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(AppStart.texts(home).any { "Avenida Santo Amaro" in it })
        assertTrue("FINALIZAR CORRIDA" in AppStart.texts(home))
    }
}

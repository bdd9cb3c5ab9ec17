package br.com.aldevo.npackage.main

import android.app.Activity
import android.content.Intent
import android.location.LocationManager
import android.widget.Button
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.PixInfoActivity
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import br.com.eldetia.monad.register.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The home screen after the login: what the driver sees, the device checks, the Pix prompt. */
class HomeJobsTest : DriverTest() {

    /** Carlos, who has his Pix key, logs in and lands on the home screen (the app asks the server for his key). */
    private fun home(): Activity = Driver.login(hasPixKey = false)

    // The logged-in driver lands on the home screen, available there and on the server
    @Test
    fun homeScreenShowsTheDriverAvailable() {
        val activity = home()
        assertEquals(MainActivity::class.java, activity.javaClass)
        assertTrue(AppStart.texts(activity).containsAll(listOf("Disponível", "Você está disponível para receber corridas.")))
        assertEquals("1", Driver.availabilityOnServer())
    }

    // With location off the home screen asks to turn it on; turning it on closes the dialog
    @Test
    fun locationOffIsShownUntilTurnedOn() {
        val location = shadowOf(app.getSystemService(LocationManager::class.java))
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        val activity = home()
        assertTrue(AppStart.texts(activity).contains(activity.getString(R.string.mensagem_gps_desligado)))

        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        run(1)
        assertFalse(AppStart.texts(activity).contains(activity.getString(R.string.mensagem_gps_desligado)))
    }

    // A driver with no Pix key on record is asked for one at the start; saying yes opens the registration's payment page
    @Test
    fun pixPromptAtTheStartOpensThePaymentRegistration() {
        DriverScreens.api("PUT", "https://api3.example:4443/v3/pix/", """{"userId": "101", "hasPix": 0, "key": "", "typeKey": ""}""")
        val pix = Driver.login(hasPixKey = false)
        assertEquals(PixInfoActivity::class.java, pix.javaClass)
        assertEquals(null, (pix as PixInfoActivity).supportActionBar)
        val home = (app as AldeVo).actualActivity
        val asked = shadowOf(home).nextStartedActivityForResult
        assertEquals(29, asked.requestCode)
        pix.findViewById<Button>(R.id.btn_pix).performClick()
        shadowOf(home).receiveResult(asked.intent, shadowOf(pix).resultCode, shadowOf(pix).resultIntent)
        val register = Driver.follow(home, 2)
        assertEquals(RegisterActivity::class.java, register.javaClass)
        assertTrue(AppStart.texts(register).containsAll(listOf("Dados de Pagamento", "Dados do Pix")))
    }
}

package br.com.aldevo.npackage.main

import android.app.Activity
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Intent
import android.location.LocationManager
import android.widget.Button
import android.widget.TextView
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.PixInfoActivity
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.driver.availability.AvailabilityJob
import br.com.aldevo.taxista.driver.availability.AvailabilityJobIntentService
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.ComposeTap
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import br.com.eldetia.monad.register.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The home screen after the login: what the driver sees, his availability, the device checks, the Pix prompt (B1, B2, B9, C6). */
class HomeJobsTest : DriverTest() {

    /** Carlos, who has his Pix key, logs in and lands on the home screen. */
    private fun home(): Activity = Driver.login()

    private fun availabilityOnServer() = DriverScreens.api("POST", "http://api3.example:4000/v3/taxista/info", "{}")
        .let { Regex("\"privacidade\":\"?(\\d)").find(it)?.groupValues?.get(1) ?: it }

    // B1: the logged-in driver lands on the home screen, available there and on the server
    @Test
    fun homeScreenShowsTheDriverAvailable() {
        val activity = home()
        assertEquals(MainActivity::class.java, activity.javaClass)
        assertTrue(AppStart.texts(activity).containsAll(listOf("Disponível", "Você está disponível para receber corridas.")))
        assertEquals("1", availabilityOnServer())
    }

    // B2: from the banner's sheet the driver is busy for 10 minutes; the busy timer's job makes him available again
    @Test
    fun busyTimeFromTheBannerEndsWithTheTimersJob() {
        val activity = home()
        ComposeTap.tap(activity, "Você está disponível para receber corridas.")
        run(2) // the sheet slides up
        DriverScreens.clickText(activity, "Ficar ocupado")
        DriverScreens.clickText(activity, "10 min")
        run(2)
        assertEquals("2", availabilityOnServer())
        assertTrue(AppStart.texts(activity).contains("Você está ocupado e não pode receber corridas."))
        assertEquals(activity.getString(R.string.busy), activity.findViewById<TextView>(R.id.availability_textView).text)

        val timer = app.getSystemService(JobScheduler::class.java).allPendingJobs.single { it.id == AvailabilityJob.JOB_ID }
        Robolectric.buildService(AvailabilityJob::class.java).create().get()
            .onStartJob(JobParameters(null, null, timer.id, timer.extras, null, null, 0, false, false, false, null, null, null))
        run(1)
        // the system runs the work that the job's receiver enqueued
        val work = generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == AvailabilityJobIntentService::class.java.name }
        AvailabilityJobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(Robolectric.buildService(AvailabilityJobIntentService::class.java).create().get(), work)
        run(2)
        assertEquals("1", availabilityOnServer())
        assertEquals(activity.getString(R.string.available), activity.findViewById<TextView>(R.id.availability_textView).text)
    }

    // B9: with location off the home screen asks to turn it on; turning it on closes the dialog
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

    // C6: a driver with no Pix key on record is asked for one at the start; saying yes opens the registration's payment page
    @Test
    fun pixPromptAtTheStartOpensThePaymentRegistration() {
        val pix = Driver.login(hasPixKey = false)
        assertEquals(PixInfoActivity::class.java, pix.javaClass)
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

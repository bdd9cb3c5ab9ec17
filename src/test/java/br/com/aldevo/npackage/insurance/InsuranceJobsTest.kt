package br.com.aldevo.npackage.insurance

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import br.com.aldevo.npackage.insurance.inspection.VehicleInspectionActivity
import br.com.aldevo.npackage.insurance.manager.InsuranceManagerActivity
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.ComposeTap.tap
import br.com.aldevo.taxista.start.DriverSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InsuranceJobsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    // Robolectric makes a new application, which starts Koin again, for every test of the JVM.
    @org.junit.After
    fun stopKoin() = org.koin.core.context.stopKoin()

    @Before
    fun login() {
        backend.BackendServer.start().reset()
        DriverSession.login("529.982.247-25", "1234")
    }

    private fun settle(activity: Activity, seconds: Int, until: (List<String>) -> Boolean) {
        repeat(seconds * 2) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            if (until(AppStart.texts(activity))) return
            Thread.sleep(200)
        }
    }

    /** J0, J1: the insurance card's intent opens the onboarding; interest resumes at the server's stage (initial quote). */
    @Test
    fun onboardingResumesAtTheServersStage() {
        val intent = Intent(app, InsuranceManagerActivity::class.java)
            .putExtra("statusTermsPorto", false).putExtra("idTermsPorto", "3")
        val activity = Robolectric.buildActivity(InsuranceManagerActivity::class.java, intent).setup().get()
        settle(activity, 5) { "Desejo adesão com 10% de desconto" in it }
        assertTrue(AppStart.texts(activity).toString(), "10% DE DESCONTO" in AppStart.texts(activity))
        assertEquals("https://wa.me/5511987650000", (activity.insuranceManagerViewModel.uiState.value).whatsappUrl)

        tap(activity, "Desejo adesão com 10% de desconto")
        settle(activity, 5) { "Dados do condutor principal:" in it }
        assertTrue(AppStart.texts(activity).toString(), "Dados do condutor principal:" in AppStart.texts(activity))
    }

    /** J7: the inspection status lists the server's steps; the online inspection opens its link, the FAB WhatsApp. */
    @Test
    fun inspectionStatusOpensItsLinks() {
        val activity = Robolectric.buildActivity(VehicleInspectionActivity::class.java).setup().get()
        settle(activity, 5) { "Agende a vistoria do veículo." in it }
        val texts = AppStart.texts(activity)
        assertTrue(texts.toString(), "Recebemos a sua proposta." in texts && "Acompanhe a sua contratação" in texts)

        tap(activity, "Realizar vistoria online")
        assertEquals("https://www.portoseguro.com.br/vistoria", shadowOf(app).nextStartedActivity.dataString)
        tap(activity, "Tire suas dúvidas\nno Whatsapp da Bnice")
        assertEquals("https://wa.me/", shadowOf(app).nextStartedActivity.dataString)
    }
}

/*
 * Two Robolectric tests that sign a seed driver in through LoginActivity's auto-login extras, then
 * start the app from its launcher intent and check where it settles. Each depends on DriverTest
 * having reset the backend and the session first. The first expects CampaignActivity with a
 * "newCampaign" extra. The second expects the Splash to stay on screen and start RegisterActivity
 * only after its dialog's positive button is clicked.
 */
package br.com.aldevo.taxista.splash

import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.campaign.CampaignActivity
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.DriverTest
import br.com.eldetia.monad.register.RegisterActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start routes a stored session to the newest campaign, a prospect to the sign-up wizard. */
class SplashJobsTest : DriverTest() {

    @Test
    fun storedSessionOpensTheNewestCampaign() {
        signIn("529.982.247-25", "1234")
        // launch follows each started activity for 8 one-second steps and returns the last one
        // started.
        val activity = AppStart.launch(8)
        assertEquals(CampaignActivity::class.java, activity.javaClass)
        assertTrue(activity.intent.hasExtra("newCampaign"))
    }

    @Test
    fun prospectIsToldAndSentToTheSignUpWizard() {
        signIn("390.533.447-05", "1111")
        val splash = AppStart.launch(6)
        assertEquals(Splash::class.java, splash.javaClass)
        assertTrue(AppStart.texts(splash).contains(app.getString(R.string.mensagem_prospect)))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // follow already took every earlier start off the queue, so the next queued start is the
        // one the click made.
        assertEquals(RegisterActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}

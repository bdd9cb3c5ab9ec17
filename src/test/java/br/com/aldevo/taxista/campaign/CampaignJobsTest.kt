package br.com.aldevo.taxista.campaign

import android.app.job.JobScheduler
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.campaign.form.CampaignFormActivity
import br.com.aldevo.taxista.drivergetmember.DriverGetMemberActivity
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverTest
import br.com.aldevo.taxista.view.VDTEditText
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class CampaignJobsTest : DriverTest() {

    /** The campaign the server offers now (null when none), asked through the app's own service. */
    private fun offered(from: android.app.Activity): JSONObject? {
        var reply: JSONObject? = null
        CampaignServiceImpl().checkNewCampaignAvailable({ reply = it }, {})
        Driver.follow(from, 2)
        return reply!!.optJSONObject("data")
    }

    /** A logged-in driver's next start shows the campaign; "Não quero" answers no and goes home. */
    @Test
    fun campaignAtStartAnsweredNo() {
        Driver.login()
        val campaign = AppStart.launch(8) as CampaignActivity
        assertEquals("Não quero", campaign.findViewById<TextView>(R.id.campaign_third_button).text.toString())
        // the retry and close buttons and the error icons show only when loading fails
        for (id in listOf(R.id.reload_campaign_button, R.id.close_reload_button, R.id.reload_icon_button_imageView, R.id.error_imageView)) {
            assertEquals(android.view.View.GONE, campaign.findViewById<android.view.View>(id).visibility)
        }
        campaign.findViewById<TextView>(R.id.campaign_third_button).performClick()
        val home = Driver.follow(campaign, 3)
        assertTrue(home is MainActivity)
        assertEquals(null, offered(home))
    }

    /** "Quero participar" opens the form; an empty phone is refused, a filled form is sent and answered. */
    @Test
    fun campaignYesOpensTheFormAndSendsIt() {
        Driver.login()
        val campaign = AppStart.launch(8) as CampaignActivity
        campaign.findViewById<Button>(R.id.campaign_first_button).performClick()
        val form = Driver.follow(campaign, 3) as CampaignFormActivity
        val send = form.findViewById<android.view.ViewGroup>(R.id.activity_campaign_form_root)
        val phone = allOf(EditText::class.java, send).first()
        phone.setText("")
        allOf(Button::class.java, send).last().performClick()
        Driver.follow(form, 2)
        assertTrue(phone.error != null)

        phone.setText("11988887777")
        allOf(Button::class.java, send).last().performClick()
        Driver.follow(form, 3)
        assertTrue(AppStart.texts(form).contains("Obrigado!"))
        assertEquals(null, offered(form))
    }

    /** "Não quero" on a campaign the server does not know fails, and the answer goes to the job scheduler for a retry. */
    @Test
    fun failedAnswerIsScheduledForRetry() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val home = Driver.login()
        val campaign = Driver.start(android.content.Intent(home, CampaignActivity::class.java)
            .putExtra("newCampaign", br.com.aldevo.taxista.campaign.model.Campaign(id = 99)))
        campaign.findViewById<TextView>(R.id.campaign_third_button).performClick()
        Driver.follow(campaign, 2)
        val job = context.getSystemService(JobScheduler::class.java).getPendingJob(4)!!
        assertEquals(99, job.extras.getInt("key_campaign_name"))
        assertEquals("NO", job.extras.getString("key_campaign_option"))
    }

    /** A wrong e-mail is refused on the spot; a phone number is sent and the screen closes. */
    @Test
    fun referAPassengerByPhone() {
        Driver.login()
        val refer = Robolectric.buildActivity(DriverGetMemberActivity::class.java).setup().get()
        val field = refer.findViewById<VDTEditText>(R.id.insert_cel_or_phone_editText)
        field.setText("maria@")
        refer.findViewById<Button>(R.id.indicate_button).performClick()
        assertEquals(refer.getString(R.string.error_invalid_cel_or_email), field.error.toString())

        field.setText("11977776666")
        refer.findViewById<Button>(R.id.indicate_button).performClick()
        Driver.follow(refer, 3)
        assertEquals(refer.getString(R.string.toast_indication_success), ShadowToast.getTextOfLatestToast())
        assertTrue(refer.isFinishing)
    }

    private fun <T : android.view.View> allOf(type: Class<T>, root: android.view.View): List<T> =
        if (type.isInstance(root)) listOf(type.cast(root)!!)
        else if (root is android.view.ViewGroup) (0 until root.childCount).flatMap { allOf(type, root.getChildAt(it)) }
        else emptyList()
}

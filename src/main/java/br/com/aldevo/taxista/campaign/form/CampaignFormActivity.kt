/*
 * Hosts the campaign form screen. It reads a GenericForm and a campaign id from the launching
 * Intent, builds the form's views into the root layout through CampaignViewGenerator, and forwards
 * user actions to an injected presenter. The presenter drives the screen back through the View
 * methods: the progress dialog, the success or failure dialogs, and closeView. Both confirm and
 * error-retry walk the view tree to build the JSON string sent to presenter.sendForm.
 */
package br.com.aldevo.taxista.campaign.form

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.children
import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.common.BaseActivity
import br.com.aldevo.taxista.genericform.GenericForm
import br.com.aldevo.taxista.view.VDTEditText
import com.afollestad.materialdialogs.MaterialDialog
import dagger.android.AndroidInjection
import javax.inject.Inject
import org.json.JSONObject

class CampaignFormActivity : BaseActivity(), CampaignFormContract.View {
    @Inject
    lateinit var presenter: CampaignFormContract.Presenter
    private lateinit var form: GenericForm
    /**
     * Shared accumulator for gatherFormData that lives as long as the activity. On a retry the
     * same object is reused, and each key is overwritten by the latest value for its tag rather
     * than duplicated.
     */
    private val json = JSONObject()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the presenter is set before any lifecycle code
        // can reach it.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_form)
        setupToolbar()

        // The form extra is required; if it is missing, the !! throws here.
        form = intent.getParcelableExtra("form_extra")!!

        // A missing campaign id reaches the presenter as -1, here and at every other read of this
        // extra.
        presenter.answerPositiveToCampaign(intent.getIntExtra("campaign_id_extra", -1))

        findViewById<LinearLayout>(R.id.activity_campaign_form_root).addView(CampaignViewGenerator.buildFormActivityView(this, form, object : CampaignViewGenerator.CampaignInteractionHandler.FormInteraction {

            override fun onConfirmButtonClicked() {
                val campaignId = intent.getIntExtra("campaign_id_extra", -1)
                presenter.sendForm(campaignId, gatherFormData(findViewById<LinearLayout>(R.id.activity_campaign_form_root)))
            }
        }))
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = getString(R.string.activity_form_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showSendFormProgressDialog() = showProgressDialog(getString(R.string.progress_dialog_sending_form))
    override fun dismissSendFormProgressDialog() = dismissProgressDialog()

    override fun formSendSuccess(title: String?, message: String?) {
        // Outside touches do not dismiss this dialog; its OK button hands control to
        // presenter.successDialogOk.
        val dialog: MaterialDialog = MaterialDialog.Builder(this)
            .customView(R.layout.dialog_simple, false)
            .canceledOnTouchOutside(false)
            .positiveText(android.R.string.ok)
            .positiveColorRes(R.color.campaign_dialog_success_positive_button)
            .onPositive { _, _ -> presenter.successDialogOk() }
            .build()

        dialog.view.findViewById<TextView>(R.id.dialog_title_textView).setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.campaign_dialog_success_positive_button
            )
        )
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the default success
        // title; the message below does the same.
        dialog.view.findViewById<TextView>(R.id.dialog_title_textView).text =
            if (TextUtils.isEmpty(title)) getString(R.string.campaign_dialog_title_success) else title
        dialog.view.findViewById<TextView>(R.id.dialog_content_textView).text =
            if (TextUtils.isEmpty(message)) getString(R.string.campaign_dialog_content_success) else message
        dialog.show()
    }

    override fun formSendFail(errorMessage: String?) {
        // Shows fixed error strings. The positive button re-reads the campaign id and resends
        // freshly gathered data, so a retry includes any edits made since.
        showDialog(R.string.error,
            R.string.campaign_dialog_content_error,
            R.string.campaign_dialog_positive_button,
            onPositive = {
                val campaignId = intent.getIntExtra("campaign_id_extra", -1)
                presenter.sendForm(campaignId, gatherFormData(findViewById<LinearLayout>(R.id.activity_campaign_form_root)))
            },
            cancelable = true)
    }

    override fun closeView() {
        val intent = Intent(this, MainActivity::class.java)
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
        // finish() ends this one in case it was not among them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun dismissErrorDialog() = dismissDialog()

    override fun onBackPressed() {
        // Does not call super, so the activity stays open until the presenter acts.
        presenter.onBackPressed(intent.getIntExtra("campaign_id_extra", -1))
    }

    override fun validateFields(): Boolean {
        return isAllFieldsCorrectlyFilled(findViewById<LinearLayout>(R.id.activity_campaign_form_root))
    }

    /**
     * Visits visible views depth-first and skips any GONE view, including a whole group. The infix
     * and evaluates both sides, so validate() runs on every visible VDTEditText even after an
     * earlier one fails.
     */
    private fun isAllFieldsCorrectlyFilled(vg: ViewGroup): Boolean {
        var allValid = true
        for (current in vg.children) {
            if (current.visibility != View.GONE) {
                if (current is ViewGroup) {
                    allValid = allValid and isAllFieldsCorrectlyFilled(current)
                } else {
                    when (current) {
                        is VDTEditText -> {
                            allValid = allValid and current.validate()
                        }
                    }
                }
            }
        }
        return allValid
    }

    /**
     * Every level writes into the shared json field, so only the top-level return value matters.
     * Spinner is itself a ViewGroup and is excluded from the first branch so that it reaches its
     * own case. Unlike validation, GONE views are read too. A view whose tag is not a String
     * throws at the cast.
     */
    private fun gatherFormData(vg: ViewGroup): String {
        for (childId in 0 until vg.childCount) {
            val current = vg.getChildAt(childId)
            when {
                (current is ViewGroup && current !is Spinner) -> {
                    gatherFormData(current)
                }
                current is VDTEditText -> {
                    json.put(current.tag as String, current.text.toString())
                }
                current is Spinner -> {
                    json.put(current.tag as String, current.selectedItem.toString())
                }
            }
        }
        return json.toString()
    }
}

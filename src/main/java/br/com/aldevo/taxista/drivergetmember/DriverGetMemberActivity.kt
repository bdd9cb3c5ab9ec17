/*
 * Screen where a driver enters a passenger's email or phone to indicate them. It passes clicks and
 * text to the injected presenter and shows whatever the presenter reports back. Listening for ride
 * offers starts in onCreate once the layout exists, and stops both in the close path and in
 * onDestroy.
 */
package br.com.aldevo.taxista.drivergetmember

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.common.BaseActivity
import br.com.aldevo.taxista.util.Util
import br.com.aldevo.taxista.view.VDTEditText
import dagger.android.AndroidInjection
import javax.inject.Inject

class DriverGetMemberActivity : BaseActivity(), DriverGetMemberContract.View {

    @Inject
    lateinit var presenter: DriverGetMemberContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come before super.onCreate so the presenter field is set before any
        // lifecycle code runs.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_get_member)
        initView()
        presenter.startListenRideOffer()
    }

    override fun onDestroy() {
        // Ride offers are listened for the whole life of the screen, so one closes it even while paused.
        presenter.stopListenRideOffer()
        super.onDestroy()
    }

    private fun initView() {
        // The layout's own text is read back and parsed as HTML, so markup in that string is
        // rendered as formatting.
        findViewById<TextView>(R.id.driver_get_member_info_textView).text = Util.stringFromHtml(findViewById<TextView>(R.id.driver_get_member_info_textView).text.toString())

        findViewById<ImageButton>(R.id.close_button).setOnClickListener { presenter.closeDriverGetMember() }
        // The raw field text is passed on unchecked; the presenter decides whether it is an email,
        // a phone or invalid.
        findViewById<Button>(R.id.indicate_button).setOnClickListener { presenter.indicatePassenger(findViewById<VDTEditText>(R.id.insert_cel_or_phone_editText).text.toString()) }
    }

    override fun closeDriverGetMemberActivity() {
        // Listening stops before the screen leaves, so ride offers that arrive during finishing do
        // not run this close path again.
        presenter.stopListenRideOffer()
        dismissDialog()
        onBackPressed()
    }
    override fun showIdentificationNotValidError() {
        // The error is attached to the input field itself, so it shows next to what the driver
        // typed.
        findViewById<VDTEditText>(R.id.insert_cel_or_phone_editText).error = getString(R.string.error_invalid_cel_or_email)
    }

    override fun showSendingIndicator() {
        showProgressDialog(getString(R.string.progress_dialog_indication))
    }

    override fun hideSendingIndicator() {
        dismissProgressDialog()
    }

    override fun showToastIndicationSuccess() {
        Toast.makeText(this, getString(R.string.toast_indication_success), Toast.LENGTH_SHORT).show()
    }

    override fun showDialogIndicationError() {
        showSimpleDialog(getString(R.string.dialog_title_error_indication), getString(R.string.dialog_content_error_indication))
    }
}

/*
 * Shows an informational screen with three choices about alarm setup and forwards each button tap
 * to a presenter. The presenter records the choice in an alarm data source and calls back into
 * this activity to open the setup screen or close it. The presenter is attached in onResume and
 * detached in onPause, so its view callbacks only reach the activity while it is in the
 * foreground.
 */
package br.com.aldevo.taxista.alarm.info

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.alarm.AlarmDataSourceImpl
import br.com.aldevo.taxista.alarm.setup.AlarmSetupActivity
import br.com.aldevo.taxista.common.BaseActivity

class AlarmInfoActivity : BaseActivity(), AlarmInfoContract.View {

    private val presenter: AlarmInfoContract.Presenter by lazy { AlarmInfoPresenter(AlarmDataSourceImpl(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_alarm_info)
        this.addUnderscoreToIgnoreButton()

        this.findViewById<AppCompatButton>(R.id.setup_button).setOnClickListener { presenter.setupAlarmNowSelected() }
        this.findViewById<Button>(R.id.setup_later_button).setOnClickListener { presenter.setupAlarmLaterSelected() }
        this.findViewById<Button>(R.id.ignore_button).setOnClickListener { presenter.ignoreAlarmSetupSelected() }
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.detachView()
    }

    /**
     * Adds the underline flag to the ignore button's current paint flags with a bitwise or, so
     * flags already set are kept.
     */
    private fun addUnderscoreToIgnoreButton() {
        this.findViewById<Button>(R.id.ignore_button).paintFlags = this.findViewById<Button>(R.id.ignore_button).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    override fun startAlarmActivity() {
        startActivity(Intent(this, AlarmSetupActivity::class.java))
    }

    override fun closeInfoActivity() {
        finish()
    }
}

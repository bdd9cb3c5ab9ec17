/*
 * Edits an alarm through a presenter built from a data source, a scheduler and a service. The
 * alarm has a set of weekdays, a time picked in a dialog and an enabled switch. onCreate has the
 * presenter load its stored data first and then fills each control from it. Day toggles and
 * time-dialog buttons go to the presenter, which calls back through the View methods to refresh
 * the time text and the dialog digits. Saving needs at least one selected day; it then enables the
 * alarm, sets it up, sends it to the server and closes.
 */
package br.com.aldevo.taxista.alarm.setup

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.alarm.AlarmDataSourceImpl
import br.com.aldevo.taxista.alarm.AlarmSchedulerImpl
import br.com.aldevo.taxista.alarm.setup.service.AlarmServiceImpl
import br.com.aldevo.taxista.common.BaseActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AlarmSetupActivity : BaseActivity(), AlarmSetupContract.View {

    private val presenter: AlarmSetupContract.Presenter by lazy {
        AlarmSetupPresenter(
            AlarmDataSourceImpl(this),
            AlarmSchedulerImpl(),
            AlarmServiceImpl()
        )
    }

    /**
     * Kept so updateDialogHour and updateDialogMinute can reach the open dialog's text views; it
     * stays null until the dialog is first shown.
     */
    private var timerDialog: MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_alarm_setup)

        // Loading must come before the setup calls below, because they read the loaded days, time
        // and enabled flag from the presenter.
        presenter.loadInitialData()
        presenter.attachView(this)

        setupToolbar()
        setupRecyclerViewWithLastSelectedDays()
        setupLastSelectedTime()
        setupSwitch()

        // The application context, not the activity, is what reaches the presenter's setupAlarm.
        this.findViewById<Button>(R.id.btn_salvar).setOnClickListener { saveForm(applicationContext) }
        this.findViewById<ConstraintLayout>(R.id.select_time_constraintLayout).setOnClickListener { presenter.selectAlarmTime() }
    }

    private fun setupSwitch() {
        this.findViewById<Switch>(R.id.enable_alarm_switch).isChecked = presenter.alarmEnabled()
    }

    private fun setupLastSelectedTime() {
        this.findViewById<TextView>(R.id.last_selected_time_textView).text = presenter.lastTimeSelectedFormatted()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.alarm_setup_toolbar))
        supportActionBar?.title = getString(R.string.activity_alarm_setup_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through the same save prompt as the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Attaching here and detaching in onStop keeps presenter callbacks to the visible activity;
     * onCreate also attaches once earlier.
     */
    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    /**
     * Back does not close the screen directly. The activity closes only from the dialog's cancel
     * button or after a successful save.
     */
    override fun onBackPressed() {
        verifyIfUserWantToSaveData()
    }

    private fun verifyIfUserWantToSaveData() {
        try {
            val dialog = AlertDialog.Builder(this).create()

            dialog.setTitle(getString(R.string.save_data_title))
            dialog.setMessage(getString(R.string.save_data_message))

            // OK tries to save. If no day is selected, saveForm only shows a toast, so the dialog
            // closes and the screen stays open.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, resources.getString(android.R.string.ok)) { _,_ ->
                saveForm(applicationContext)
                dialog.dismiss()
            }

            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, resources.getString(android.R.string.cancel)) { _,_ ->
                dialog.dismiss()
                finish()
            }
            dialog.show()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun saveForm(context: Context) {
        // With at least one day chosen, the alarm is enabled, set up and sent before finishing.
        // Otherwise nothing is saved and a toast asks for a day.
        if (presenter.hasSelectedDays()) {
            presenter.enableAlarm(true)
            presenter.setupAlarm(context)
            presenter.sendAlarmToServer()
            finish()
        } else {
            Toast.makeText(this, getString(R.string.alarm_select_one_day), Toast.LENGTH_LONG).show()
        }
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    private fun setupRecyclerViewWithLastSelectedDays() {
        // Each checkbox change is routed by row position to selectDay or deselectDay. The day
        // numbers the presenter receives are therefore indexes into the alarm_days string array.
        val daysAdapter = AlarmDaysAdapter(
            days = resources.getStringArray(R.array.alarm_days).toList(),
            selectedDays = presenter.lastDaysSelected(),
            selectDayCallback = { day, isSelected ->
                when (isSelected) {
                    true -> presenter.selectDay(day = day)
                    false -> presenter.deselectDay(day = day)
                }
            }
        )

        val myRecyclerView = this.findViewById<RecyclerView>(R.id.alarm_days_recyclerView)
        myRecyclerView.setHasFixedSize(true)
        myRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        myRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        myRecyclerView.adapter = daysAdapter
    }

    /**
     * Builds the time picker dialog. Its four buttons step the hour and minute through the
     * presenter, and Confirmar hands the chosen time to confirmAlarmTime.
     */
    override fun showAlarmTimeDialog() {
        val timerDialog = MaterialDialog.Builder(this)
            .customView(R.layout.dialog_alarm_time_picker, false)
            .positiveText("Confirmar")
            .positiveColorRes(R.color.dialog_button_positive)
            .onPositive { _, _ -> presenter.confirmAlarmTime() }
            .negativeText("Voltar")
            .negativeColorRes(R.color.dialog_button_negative)
            .backgroundColor(Color.parseColor("#FAFAFA"))
            .build()

        timerDialog.view.findViewById<FloatingActionButton>(R.id.increase_hour_button).setOnClickListener { presenter.increaseTimeHour() }
        timerDialog.view.findViewById<FloatingActionButton>(R.id.decrease_hour_button).setOnClickListener { presenter.decreaseTimeHour() }
        timerDialog.view.findViewById<FloatingActionButton>(R.id.increase_minute_button).setOnClickListener { presenter.increaseTimeMinute() }
        timerDialog.view.findViewById<FloatingActionButton>(R.id.decrease_minute_button).setOnClickListener { presenter.decreaseTimeMinute() }

        timerDialog.show()
        this.timerDialog = timerDialog
    }

    override fun updateAlarmTime() {
        setupLastSelectedTime()
    }

    /**
     * Pads single digits with a leading zero, so 7 shows as "07" and 14 as "14". Does nothing
     * before a dialog has been shown, because timerDialog is still null.
     */
    override fun updateDialogHour(selectedHour: Int) {
        this.timerDialog?.view?.findViewById<TextView>(R.id.hour_textView)?.text =
            if (selectedHour < 10) "0$selectedHour" else selectedHour.toString()
    }

    /**
     * Uses the same padding as the hour, so 5 becomes "05".
     */
    override fun updateDialogMinute(selectedMinute: Int) {
        this.timerDialog?.view?.findViewById<TextView>(R.id.minute_textView)?.text =
            if (selectedMinute < 10) "0$selectedMinute" else selectedMinute.toString()
    }
}

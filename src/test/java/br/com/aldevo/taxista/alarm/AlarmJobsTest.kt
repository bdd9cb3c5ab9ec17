/*
 * Covers the wake-up alarm. Days and a time are chosen on the setup screen and saved, then both
 * the device's scheduled alarms and the record the backend holds are checked. The alarm receiver
 * is also run, and it may start the app only while the alarm is enabled. Every test logs in first
 * through the session helper.
 */
package br.com.aldevo.taxista.alarm

import android.app.AlarmManager
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.alarm.setup.AlarmSetupActivity
import br.com.aldevo.taxista.splash.Splash
import br.com.aldevo.taxista.start.DriverSession
import br.com.aldevo.taxista.start.DriverTest
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AlarmJobsTest : DriverTest() {
    /**
     * A getter, so each read sees the alarm manager shadow as it is at that moment, not as it was
     * when the test began.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun login() {
        DriverSession.login("529.982.247-25", "1234")
    }

    /** Days and time chosen on the setup screen reach the server and the device's AlarmManager. */
    @Test
    fun driverSetsTheWakeUpAlarm() {
        val activity = Robolectric.buildActivity(AlarmSetupActivity::class.java).setup().get()
        val save = activity.findViewById<Button>(R.id.btn_salvar)

        // Saving with no day chosen must only toast and keep the screen open.
        save.performClick()
        assertEquals(app.getString(R.string.alarm_select_one_day), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        val days = activity.findViewById<RecyclerView>(R.id.alarm_days_recyclerView)
        // Until it is measured and laid out, the RecyclerView has bound no view holders, and
        // findViewHolderForAdapterPosition would return null.
        days.measure(1080, 1920)
        days.layout(0, 0, 1080, 1920)
        // Positions 1 and 3 are picked, and the server later receives exactly these numbers as
        // dias [1,3].
        days.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        days.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        activity.findViewById<android.view.View>(R.id.select_time_constraintLayout).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Two taps on the hour button, starting from the picker's initial time, must leave 09:30
        // once the dialog is confirmed.
        repeat(2) { dialog.view.findViewById<android.view.View>(R.id.increase_hour_button).performClick() }
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        assertEquals("09:30", activity.findViewById<android.widget.TextView>(R.id.last_selected_time_textView).text)

        save.performClick()
        assertTrue(activity.isFinishing)
        // Two days were chosen and two alarms are expected in the AlarmManager.
        assertEquals(2, alarms.scheduledAlarms.size)
        val sent = awaitAlarmOnServer()
        // The server keeps the hour without a leading zero: 09:30 on screen becomes 9:30 in the
        // record.
        assertEquals("9:30", sent.get("horario").asString)
        assertEquals("[1,3]", sent.get("dias").toString())
    }

    /** The alarm going off opens the app and sets next week's; once disabled it opens nothing. */
    @Test
    fun alarmOpensTheAppOnlyWhileEnabled() {
        // Day, time and the enabled flag are written straight into the data source, so the
        // receiver runs without the setup screen. The time is stored as nanoseconds of the day, so
        // 6:00 is 21,600,000,000,000.
        val data = AlarmDataSourceImpl(app)
        data.updateAlarmDays(listOf(2))
        data.updateAlarmTime(org.threeten.bp.LocalTime.of(6, 0).toNanoOfDay())
        data.updateAlarmEnabled(false)
        // With the alarm disabled, the receiver must start no activity.
        AlarmSchedulerImpl.AlarmReceiver().onReceive(app, android.content.Intent())
        assertNull(shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity)

        data.updateAlarmEnabled(true)
        AlarmSchedulerImpl.AlarmReceiver().onReceive(app, android.content.Intent())
        val started = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
        assertEquals(Splash::class.java.name, started.component!!.className)
        // With the single chosen day, exactly one alarm is scheduled after the enabled run.
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    /**
     * Waits until the backend's record for the driver has a despertador object, then returns it.
     * The driver is looked up by the CPF's digits only, although the login typed the CPF with
     * punctuation.
     */
    private fun awaitAlarmOnServer(): com.google.gson.JsonObject {
        var alarm: com.google.gson.JsonObject? = null
        idle { backend.BackendServer.start().driver("52998224725")!!.getAsJsonObject("despertador").also { alarm = it } != null }
        return alarm!!
    }
}

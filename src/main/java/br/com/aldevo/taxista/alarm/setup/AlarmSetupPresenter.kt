/*
 * Keeps the alarm setup state in memory, loads it from AlarmDataSource, and writes it back in
 * setupAlarm, which also reschedules through AlarmScheduler. The time is held as separate hour and
 * minute fields, which the step methods wrap around and echo to the attached view. The stored form
 * is a LocalTime nano-of-day value. Days live in a mutable list that lastDaysSelected reloads from
 * storage, replacing any selectDay or deselectDay edits made before that call. sendAlarmToServer
 * builds an AlarmRequest from the same fields and only logs the outcome.
 */
package br.com.aldevo.taxista.alarm.setup

import android.content.Context
import android.util.Log

import br.com.aldevo.taxista.alarm.AlarmDataSource
import br.com.aldevo.taxista.alarm.AlarmScheduler
import br.com.aldevo.taxista.alarm.setup.service.AlarmRequest
import br.com.aldevo.taxista.alarm.setup.service.AlarmService

import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class AlarmSetupPresenter(
    private val alarmDataSource: AlarmDataSource,
    private val alarmScheduler: AlarmScheduler,
    private val alarmService: AlarmService
) : AlarmSetupContract.Presenter {

    private var view: AlarmSetupContract.View? = null

    /**
     * 07:30 as nanoseconds since midnight, 27,000,000,000,000, returned by lastTimeSelected when
     * no positive time is stored.
     */
    private val DEFAULT_TIME = LocalTime.of(7, 30).toNanoOfDay()
    private var alarmEnabled: Boolean = false
    /**
     * Stored nano-of-day value read by loadInitialData; 0 means nothing has been loaded.
     */
    private var selectedTime: Long = 0L
    private var selectedDays: MutableList<Int> = ArrayList()
    /**
     * Hour and minute start at the 07:30 default and are what setupAlarm, the formatted time and
     * the server request use.
     */
    private var selectedHour: Int = 7
    private var selectedMinute: Int = 30

    override fun hasSelectedDays(): Boolean {
        return selectedDays.size > 0
    }

    /**
     * A second view is ignored while one is attached, so detachView must run before attaching a
     * replacement.
     */
    override fun attachView(view: AlarmSetupContract.View) {
        if (this.view == null) {
            this.view = view
        }
    }

    override fun detachView() {
        view = null
    }

    override fun loadInitialData() {
        alarmEnabled = alarmDataSource.alarmEnabled()
        selectedTime = alarmDataSource.alarmTime()

        // Only a positive stored value replaces the defaults. For example, 27,000,000,000,000
        // yields 7 and 30, while 0, which is also midnight, leaves 07:30.
        if (selectedTime > 0) {
            val localTime = LocalTime.ofNanoOfDay(selectedTime)
            selectedHour = localTime.hour
            selectedMinute = localTime.minute
        }
    }

    override fun lastTimeSelected(): Long {
        return when {
            selectedTime <= 0L -> DEFAULT_TIME
            else -> selectedTime
        }
    }

    /**
     * Built from hour and minute rather than selectedTime, so it reflects unsaved dialog steps; 7
     * and 5 give "07:05".
     */
    override fun lastTimeSelectedFormatted(): String {
        val time = LocalTime.of(selectedHour, selectedMinute)
        return time.format(DateTimeFormatter.ofPattern("HH:mm"))
    }

    override fun lastDaysSelected(): List<Int> {
        // Replaces the in-memory list with the stored days, discarding selectDay or deselectDay
        // edits not yet saved by setupAlarm.
        selectedDays = alarmDataSource.alarmDays().toMutableList()
        return selectedDays
    }

    override fun lastHourSelected(): Int = selectedHour

    override fun lastMinuteSelected(): Int = selectedMinute

    override fun enableAlarm(enable: Boolean) {
        alarmEnabled = enable
        alarmDataSource.updateAlarmEnabled(enable)
    }

    override fun alarmEnabled(): Boolean = alarmEnabled

    override fun selectAlarmTime() {
        view?.showAlarmTimeDialog()
        view?.updateDialogHour(selectedHour)
        view?.updateDialogMinute(selectedMinute)
    }

    override fun confirmAlarmTime() {
        view?.updateAlarmTime()
    }

    /**
     * There is no duplicate check, so selecting a day twice stores it twice, and deselectDay
     * removes only the first matching value.
     */
    override fun selectDay(day: Int) {
        selectedDays.add(day)
    }

    override fun deselectDay(day: Int) {
        selectedDays.remove(day)
    }

    /**
     * Persists days and time first, then cancels the scheduled alarm before scheduling one from
     * the current hour, minute and days.
     */
    override fun setupAlarm(context: Context) {
        alarmDataSource.updateAlarmDays(selectedDays)
        alarmDataSource.updateAlarmTime(LocalTime.of(selectedHour, selectedMinute).toNanoOfDay())
        alarmScheduler.cancelAlarm(context)
        alarmScheduler.scheduleAlarm(selectedHour, selectedMinute, selectedDays, context)
    }

    /**
     * Wraps 23 to 0 without touching the minute, then sends the new hour to the view.
     */
    override fun increaseTimeHour() {
        selectedHour++

        if (selectedHour > 23) {
            selectedHour = 0
        }

        view?.updateDialogHour(selectedHour)
    }

    override fun decreaseTimeHour() {
        selectedHour--

        if (selectedHour < 0) {
            selectedHour = 23
        }

        view?.updateDialogHour(selectedHour)
    }

    /**
     * Wraps 59 to 0 independently of the hour, so 07:59 steps to 07:00.
     */
    override fun increaseTimeMinute() {
        selectedMinute++

        if (selectedMinute > 59) {
            selectedMinute = 0
        }

        view?.updateDialogMinute(selectedMinute)
    }

    override fun decreaseTimeMinute() {
        selectedMinute--

        if (selectedMinute < 0) {
            selectedMinute = 59
        }

        view?.updateDialogMinute(selectedMinute)
    }

    override fun sendAlarmToServer() {
        selectedTime = alarmDataSource.alarmTime()

        // The time is sent unpadded, so hour 7 and minute 5 become "7:5".
        val request = AlarmRequest(
            "$selectedHour:$selectedMinute",
            selectedDays
        )

        // Both callbacks only log; neither changes presenter state or the view.
        alarmService.sendAlarm(request, {
            Log.d("AlarmSetup", "enviou o alarm")

        }, {
            Log.e("AlarmSetup", "NÃO enviou o alarm")
        })
    }


}

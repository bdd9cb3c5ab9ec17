/*
 * Defines the two sides of the alarm setup screen. The presenter holds the chosen time, days and
 * enabled flag, and pushes dialog and time updates back through the view methods.
 */
package br.com.aldevo.taxista.alarm.setup

import android.content.Context

interface AlarmSetupContract {
    /**
     * These are callbacks the presenter invokes. Hour and minute updates carry values already
     * wrapped into 0 to 23 and 0 to 59.
     */
    interface View {
        fun showAlarmTimeDialog()
        fun updateAlarmTime()
        fun updateDialogHour(selectedHour: Int)
        fun updateDialogMinute(selectedMinute: Int)
    }

    interface Presenter {
        fun attachView(view: View)
        fun detachView()
        fun loadInitialData()
        fun lastTimeSelectedFormatted(): String
        fun lastTimeSelected(): Long
        fun lastDaysSelected(): List<Int>
        fun hasSelectedDays(): Boolean
        fun lastHourSelected(): Int
        fun lastMinuteSelected(): Int
        fun setupAlarm(context: Context)
        fun enableAlarm(enable: Boolean)
        fun alarmEnabled(): Boolean
        fun selectAlarmTime()
        fun confirmAlarmTime()
        fun selectDay(day: Int)
        fun deselectDay(day: Int)
        fun increaseTimeHour()
        fun decreaseTimeHour()
        fun increaseTimeMinute()
        fun decreaseTimeMinute()
        fun sendAlarmToServer()
    }
}

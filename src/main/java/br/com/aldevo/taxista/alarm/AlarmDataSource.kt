package br.com.aldevo.taxista.alarm

/**
 * The stored wake-up alarm: enabled flag, time (nanoseconds of the day), days (0 = Sunday .. 6 =
 * Saturday, in the order chosen) and whether the alarm info screen is still to be shown.
 */
interface AlarmDataSource {
    fun alarmEnabled(): Boolean
    fun updateAlarmEnabled(enabled: Boolean)
    fun alarmTime(): Long
    fun updateAlarmTime(time: Long)
    fun alarmDays(): List<Int>
    fun updateAlarmDays(days: List<Int>)
    fun alarmInfoShown()
    fun showAlarmInfoLater()
}

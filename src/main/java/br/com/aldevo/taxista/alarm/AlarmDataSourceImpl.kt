/*
 * SharedPreferences-backed store behind the alarm screen and AlarmReceiver. Each update writes
 * through apply(), so the write to disk happens asynchronously while reads in the same process
 * already see the new value.
 */
package br.com.aldevo.taxista.alarm

import android.content.Context
import br.com.aldevo.taxista.preference.ALARM_DAYS_KEY
import br.com.aldevo.taxista.preference.ALARM_ENABLED_KEY
import br.com.aldevo.taxista.preference.ALARM_TIME_KEY
import br.com.aldevo.taxista.preference.SHOW_ALARM_INFO_ACTIVITY_KEY

/**
 * Keeps the alarm in the app's preferences file; the days are one comma-separated string, so
 * their order is kept.
 */
class AlarmDataSourceImpl(context: Context) : AlarmDataSource {

    private val preferences = context.getSharedPreferences("br.com.aldevo.taxista", Context.MODE_PRIVATE)

    override fun alarmEnabled() = preferences.getBoolean(ALARM_ENABLED_KEY, false)

    override fun updateAlarmEnabled(enabled: Boolean) = preferences.edit().putBoolean(ALARM_ENABLED_KEY, enabled).apply()

    /**
     * The default of 0 nanoseconds means midnight when no time was ever saved.
     */
    override fun alarmTime() = preferences.getLong(ALARM_TIME_KEY, 0L)

    override fun updateAlarmTime(time: Long) = preferences.edit().putLong(ALARM_TIME_KEY, time).apply()

    /**
     * An empty or missing value splits into [""], which toIntOrNull drops, giving an empty list;
     * "1,3,5" gives [1, 3, 5], and any piece that is not a number is skipped.
     */
    override fun alarmDays(): List<Int> =
        preferences.getString(ALARM_DAYS_KEY, "").orEmpty().split(",").mapNotNull { it.toIntOrNull() }

    override fun updateAlarmDays(days: List<Int>) =
        preferences.edit().putString(ALARM_DAYS_KEY, days.joinToString(",")).apply()

    override fun alarmInfoShown() = preferences.edit().putBoolean(SHOW_ALARM_INFO_ACTIVITY_KEY, false).apply()

    override fun showAlarmInfoLater() = preferences.edit().putBoolean(SHOW_ALARM_INFO_ACTIVITY_KEY, true).apply()
}

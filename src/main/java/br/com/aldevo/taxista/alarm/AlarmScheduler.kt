package br.com.aldevo.taxista.alarm

import android.content.Context

/**
 * Schedules the wake-up alarm for the given time on each of the days (0 = Sunday .. 6 = Saturday).
 */
interface AlarmScheduler {
    fun scheduleAlarm(hour: Int, minute: Int, days: List<Int>, context: Context)
    fun cancelAlarm(context: Context)
}

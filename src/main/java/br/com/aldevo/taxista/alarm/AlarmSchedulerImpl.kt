/*
 * Turns a time and a list of weekdays into AlarmManager broadcasts, one per day. Each day gets its
 * own PendingIntent. AlarmReceiver rebuilds the whole week from AlarmDataSourceImpl each time one
 * goes off, so the alarms keep repeating until the alarm is disabled.
 */
package br.com.aldevo.taxista.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import org.threeten.bp.LocalTime
import java.util.Calendar

/**
 * One AlarmManager alarm per day, at its next occurrence. When it goes off, [AlarmReceiver] opens
 * the app (if the alarm is still enabled) and schedules the next week's alarms from the stored
 * data.
 */
class AlarmSchedulerImpl : AlarmScheduler {

    override fun scheduleAlarm(hour: Int, minute: Int, days: List<Int>, context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // From Android 12 on, exact alarms depend on the exact-alarm permission; without it the
        // alarm falls back to the inexact setAndAllowWhileIdle.
        val exact = Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
        days.forEach { day ->
            val time = nextOccurrence(day, hour, minute)
            if (exact) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent(context, day))
            } else {
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent(context, day))
            }
        }
    }

    override fun cancelAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        (0..6).forEach { day -> alarmManager.cancel(pendingIntent(context, day)) }
    }

    /**
     * A request code of 7300 + day keeps the seven days' PendingIntents apart, so scheduling one
     * day does not replace another. cancelAlarm can rebuild the same ones to cancel all seven.
     */
    private fun pendingIntent(context: Context, day: Int): PendingIntent =
        PendingIntent.getBroadcast(
            context, ALARM_REQUEST_CODE + day, Intent(context, AlarmReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

    /**
     * Calendar.SUNDAY is 1, hence day + 1. Example: on a Wednesday at 10:00, Monday 07:00 first
     * lands on this week's Monday, which is not after now, so it moves ahead 7 days to next
     * Monday.
     */
    private fun nextOccurrence(day: Int, hour: Int, minute: Int): Long {
        val now = Calendar.getInstance()
        val alarm = (now.clone() as Calendar).apply {
            set(Calendar.DAY_OF_WEEK, day + 1)
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        while (!alarm.after(now)) alarm.add(Calendar.DAY_OF_YEAR, 7)
        // Setting DAY_OF_WEEK can land in the week after the current one, depending on the
        // locale's first day of the week; this pulls the time back to within one week of now.
        while (alarm.timeInMillis - now.timeInMillis > WEEK_IN_MILLIS) alarm.add(Calendar.DAY_OF_YEAR, -7)
        return alarm.timeInMillis
    }

    /**
     * Receives the alarm: opens the app's launcher screen and schedules the following week.
     */
    class AlarmReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val dataSource = AlarmDataSourceImpl(context)
            // Returning here also skips rescheduling, so a disabled alarm stops the weekly cycle.
            if (!dataSource.alarmEnabled()) return
            context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
                context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            // The time is stored as nanoseconds of the day: for example, 27,000,000,000,000 ns is
            // 07:30.
            val time = LocalTime.ofNanoOfDay(dataSource.alarmTime())
            // The day that just fired is now in the past, so nextOccurrence moves it to the
            // following week.
            AlarmSchedulerImpl().scheduleAlarm(time.hour, time.minute, dataSource.alarmDays(), context)
        }
    }

    private companion object {
        const val ALARM_REQUEST_CODE = 7300
        /**
         * 604,800,000 ms.
         */
        const val WEEK_IN_MILLIS = 7L * 24 * 60 * 60 * 1000
    }
}

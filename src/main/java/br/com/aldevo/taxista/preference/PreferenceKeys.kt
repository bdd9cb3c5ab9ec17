/*
 * String keys for stored alarm settings; most values carry a _NEW suffix.
 */
package br.com.aldevo.taxista.preference

val SHOW_ALARM_INFO_ACTIVITY_KEY = "SHOW_ALARM_INFO_ACTIVITY_KEY"
val ALARM_TIME_KEY = "ALARM_TIME_KEY_NEW"
val ALARM_HOUR_KEY = "ALARM_HOUR_KEY_NEW"
val ALARM_MINUTE_KEY = "ALARM_MINUTE_KEY_NEW"
val ALARM_DAYS_KEY = "ALARM_DAYS_KEY_NEW"
val ALARM_ENABLED_KEY = "ALARM_ENABLED_KEY_NEW"

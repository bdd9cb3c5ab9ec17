package br.com.aldevo.taxista.util

import android.util.Log

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object CalendarUtil {

    /**
     * Server dates are year-first with dashes. App dates are day-first with slashes.
     */
    val SERVER_PATTERN: String = "yyyy-MM-dd"
    val APP_PATTERN: String = "dd/MM/yyyy"

    /**
     * Given a string with a specific date format (pattern) returns a calendar
     */
    fun stringToCalendar(stringDate: String, pattern: String): Calendar {

        // If parsing fails, this calendar is returned still holding the current time, so callers
        // cannot tell a failure from "now".
        val calendar = Calendar.getInstance()

        try {
            // A new formatter is built on every call because SimpleDateFormat is not thread-safe.
            val date = SimpleDateFormat(pattern, Locale.getDefault()).parse(stringDate)
            calendar.time = date!!
        } catch (e: ParseException) {
            Log.d("Calendar", "Could not parse string date: $stringDate")
        }

        return calendar
    }

    /**
     * Given a string with a specific date format (pattern) returns it formatted with another pattern,
     * or an empty string if it can't be parsed
     */
    fun stringDateFromPatternToPattern(
        stringDate: String,
        pattern: String,
        newPattern: String
    ): String {

        // Stays empty when stringDate does not match pattern. Only ParseException is caught, so an
        // invalid pattern string still throws.
        var result: String = ""

        try {
            val oldDateFormat = SimpleDateFormat(pattern, Locale.getDefault())
            val date = oldDateFormat.parse(stringDate)
            val newDateFormat = SimpleDateFormat(newPattern, Locale.getDefault())
            result = newDateFormat.format(date)
        } catch (e: ParseException) {
        }

        return result
    }

    /**
     * Given a calendar returns a string with a default date format (pattern)
     */
    fun calendarToString(calendar: Calendar): String {
        // Always formats with APP_PATTERN, whatever pattern the calendar was parsed from.
        return SimpleDateFormat(APP_PATTERN, Locale.getDefault()).format(calendar.time)
    }
}

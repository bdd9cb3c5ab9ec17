/*
 * Abstraction for scheduling and cancelling a delayed availability reset.
 */
package br.com.aldevo.taxista.driver.availability

import android.content.Context

interface AvailabilityTimer {
    fun scheduleTimer(delayInMinutes: Long, context: Context)
    fun cancel(context: Context)
}

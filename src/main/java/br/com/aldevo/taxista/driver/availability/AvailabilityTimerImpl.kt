/*
 * Delegates to AvailabilityJob's scheduler helpers.
 */
package br.com.aldevo.taxista.driver.availability

import android.content.Context

class AvailabilityTimerImpl : AvailabilityTimer {
    override fun scheduleTimer(delayInMinutes: Long, context: Context) {
        // A delay of zero or less schedules nothing and leaves any pending job in place.
        if(delayInMinutes > 0)
            AvailabilityJob.scheduleJob(delayInMinutes, context)
    }

    override fun cancel(context: Context) {
        AvailabilityJob.cancelJob(context)
    }
}

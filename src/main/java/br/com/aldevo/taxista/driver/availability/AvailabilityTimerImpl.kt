package br.com.aldevo.taxista.driver.availability

import android.content.Context

class AvailabilityTimerImpl : AvailabilityTimer {
    override fun scheduleTimer(delayInMillis: Long, context: Context) {
        // A zero or negative delay schedules nothing.
        if(delayInMillis > 0)
            AvailabilityJob.scheduleJob(delayInMillis, context)
    }

    override fun cancel(context: Context) {
        AvailabilityJob.cancelJob(context)
    }
}

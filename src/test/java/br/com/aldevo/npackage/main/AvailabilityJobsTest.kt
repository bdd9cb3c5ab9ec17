package br.com.aldevo.npackage.main

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.JobSchedulerImpl
import android.app.job.JobScheduler
import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.widget.CompoundButton
import android.widget.TextView
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.driver.availability.AvailabilityJob
import br.com.aldevo.taxista.driver.availability.AvailabilityJobIntentService
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.ComposeTap
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl

/** Availability from the home screen, a class of its own (its Compose sheet runs first in its JVM). */
class AvailabilityJobsTest : DriverTest() {

    // From the banner's sheet the driver is busy for 10 minutes; the busy timer's job makes him available again
    @Test
    fun busyTimeFromTheBannerEndsWithTheTimersJob() {
        val works = enqueuedWork()
        val activity = Driver.login()
        ComposeTap.tap(activity, "Você está disponível para receber corridas.")
        run(2) // the sheet slides up
        DriverScreens.clickText(activity, "Ficar ocupado")
        DriverScreens.clickText(activity, "10 min")
        run(2)
        assertEquals("2", Driver.availabilityOnServer())
        assertTrue(AppStart.texts(activity).contains("Você está ocupado e não pode receber corridas."))
        assertEquals(activity.getString(R.string.busy), activity.findViewById<TextView>(R.id.availability_textView).text)
        assertTrue(activity.findViewById<CompoundButton>(R.id.availability_switch).isChecked) // checked is busy

        val timer = app.getSystemService(JobScheduler::class.java).allPendingJobs.single { it.id == AvailabilityJob.JOB_ID }
        Robolectric.buildService(AvailabilityJob::class.java).create().get()
            .onStartJob(JobParameters(null, null, timer.id, timer.extras, null, null, 0, false, false, false, null, null, null))
        run(1)
        // the system runs the work that the job's receiver enqueued
        val work = works.last { it.component?.className == AvailabilityJobIntentService::class.java.name }
        AvailabilityJobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(Robolectric.buildService(AvailabilityJobIntentService::class.java).create().get(), work)
        run(2)
        assertEquals("1", Driver.availabilityOnServer())
        assertEquals(activity.getString(R.string.available), activity.findViewById<TextView>(R.id.availability_textView).text)
        assertFalse(activity.findViewById<CompoundButton>(R.id.availability_switch).isChecked)
    }

    /** The work that JobIntentService hands to the app's job scheduler (Robolectric's scheduler keeps the job, not its work). */
    private fun enqueuedWork(): List<Intent> {
        val works = mutableListOf<Intent>()
        Shadow.extract<ShadowContextImpl>(app.baseContext).setSystemService(Context.JOB_SCHEDULER_SERVICE, object : JobSchedulerImpl(app, null) {
            override fun enqueue(job: JobInfo, work: JobWorkItem) = super.enqueue(job, work).also { works += work.intent }
        })
        return works
    }
}

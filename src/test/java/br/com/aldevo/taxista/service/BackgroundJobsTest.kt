/*
 * Exercises the app's background work against the fake backend. The three scheduleJob calls must
 * each leave one pending job, with the hash job repeating daily. The private run helper starts a
 * job's service with that job's id and extras, and the test waits for a new hash and for the
 * campaign answer to reach the server before cancelling two of the jobs. The older background
 * service posts its notification, sends a given location to the server and is restarted through
 * the manifest's receiver. The logout receiver clears the session and opens the login screen.
 */
package br.com.aldevo.taxista.service

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import br.com.aldevo.taxista.campaign.CampaignAnswerJob
import br.com.aldevo.taxista.campaign.model.CampaignOption
import br.com.aldevo.taxista.campaign.request.CampaignAnswerRequest
import br.com.aldevo.taxista.driver.availability.AvailabilityJob
import br.com.aldevo.taxista.hash.UpdateHashJob
import br.com.aldevo.taxista.login.LoginActivity
import br.com.aldevo.taxista.logout.LogoutReceiver
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.start.DriverSession
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class BackgroundJobsTest : DriverTest() {
    /**
     * This is a getter, so every read fetches the JobScheduler afresh, and its pending list
     * reflects all scheduling and cancelling done so far.
     */
    private val scheduler get() = app.getSystemService(JobScheduler::class.java)

    /** Runs a pending job as the system does: its JobService is created and started with the job's extras. */
    private fun run(jobClass: Class<out JobService>) {
        // single() fails if the class has no pending job or more than one, so the helper works
        // only after the matching scheduleJob has run.
        val info = scheduler.allPendingJobs.single { it.service.className == jobClass.name }
        val service = Robolectric.buildService(jobClass).create().get()
        // The parameters carry the pending job's id and extras, and every other argument is null,
        // zero or false. onStartJob is called directly, so any work it starts elsewhere is waited
        // for by the test's idle checks.
        service.onStartJob(JobParameters(null, null, info.id, info.extras, null, null, 0, false, false, false, null, null, null))
    }

    /** Each scheduleJob hands its job to the JobScheduler, and the job does its work when run. */
    @Test
    fun scheduledJobsRunTheirWork() {
        // login returns the session hash, which is kept to compare with the value the hash job
        // produces.
        val oldHash = DriverSession.login("529.982.247-25", "1234")

        UpdateHashJob.scheduleJob(app)
        AvailabilityJob.scheduleJob(30, app)
        CampaignAnswerJob.scheduleJob(CampaignAnswerRequest(1, CampaignOption.SEE_LATER), app)
        // The jobs are compared as a set of class names, so order does not matter but a missing or
        // extra job fails.
        assertEquals(setOf(UpdateHashJob::class.java.name, AvailabilityJob::class.java.name, CampaignAnswerJob::class.java.name),
            scheduler.allPendingJobs.map { it.service.className }.toSet())

        // 24 * 60 * 60 * 1000 is 86,400,000 ms, that is one day, expected as the hash job's repeat
        // interval.
        assertEquals(24 * 60 * 60 * 1000L, scheduler.allPendingJobs.single { it.service.className == UpdateHashJob::class.java.name }.intervalMillis)
        run(UpdateHashJob::class.java)
        idle { Taxista.getInstance().hash != oldHash }
        assertNotEquals(oldHash, Taxista.getInstance().hash)
        // The updating flag is expected back at false once the new hash is in place.
        assertFalse(Taxista.getInstance().hashUpdating)

        run(CampaignAnswerJob::class.java)
        idle { backend.BackendServer.start().answers().size() > 0 }
        assertEquals(1, backend.BackendServer.start().answers().size())

        AvailabilityJob.cancelJob(app)
        // The availability job is cancelled and checked by its job id, while the hash job is
        // checked by service class name.
        assertFalse(scheduler.allPendingJobs.any { it.id == AvailabilityJob.JOB_ID })
        UpdateHashJob.cancelJob(app)
        assertFalse(scheduler.allPendingJobs.any { it.service.className == UpdateHashJob::class.java.name })
    }

    /**
     * The older background service shows the permanent notification and sends the driver's position in its
     * status poll; the restart broadcast starts it again.
     */
    @Test
    fun backgroundServicePollsWithThePosition() {
        DriverSession.login("529.982.247-25", "1234")
        val controller = Robolectric.buildService(BackgroundService::class.java).create().startCommand(0, 1)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        // The content intent is checked by its action string only, since it carries a broadcast
        // action and not an activity component.
        assertEquals("NOTIFICACAO_BRODCAST_RECEIVER_TAXISTA", shadowOf(notification.contentIntent).savedIntent.action)

        // gotLocation is called directly with a hand-made fused location, without waiting for any
        // location provider.
        controller.get().gotLocation(Location("fused").apply { latitude = -23.5617; longitude = -46.6560 })
        val server = backend.BackendServer.start()
        // Exact equality only ends the wait; the assertion after it compares with a 1e-6
        // tolerance.
        idle { server.driver("52998224725")!!.get("lat").asDouble == -23.5617 }
        assertEquals(-23.5617, server.driver("52998224725")!!.get("lat").asDouble, 1e-6)

        // The restart counter is set to zero before the broadcast, so the restart starts from a
        // known count.
        Taxista.getInstance().tentativasRestartService = 0
        val restart = Intent("RESTART_SERVICE")
        // single() expects exactly one receiver declared for RESTART_SERVICE. It is built by
        // reflection and called directly, as the system would deliver the broadcast.
        val receiver = app.packageManager.queryBroadcastReceivers(restart, 0).single().activityInfo.name
        Class.forName(receiver).getDeclaredConstructor().newInstance().let { (it as android.content.BroadcastReceiver).onReceive(app, restart) }
        assertEquals(BackgroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Destroying the controller ends the service created at the top of the test.
        controller.destroy()
    }

    /** The logout broadcast ends the session and opens the login screen. */
    @Test
    fun logoutReceiverEndsTheSession() {
        DriverSession.login("529.982.247-25", "1234")
        // An empty intent is enough here because the receiver is called directly, without any
        // action or component matching.
        LogoutReceiver().onReceive(app, Intent())
        assertFalse(Taxista.getInstance().isLogado)
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}

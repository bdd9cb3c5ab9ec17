/*
 * Drives the permissions centre under Robolectric. With both location permissions granted, the
 * centre must show the location status wording. The overlay row is then tapped twice. The first
 * tap must open the detail screen with the OVERLAY extra. After a refusal flag is stored in the
 * app's preferences, the same tap must open the overlay refusal screen instead.
 */
package br.com.aldevo.npackage.permissionsflow

import android.Manifest
import android.content.Context
import android.os.Looper
import br.com.aldevo.npackage.permissionsflow.flow.view.PermissionsFlowActivity
import br.com.aldevo.npackage.permissionsflow.overlay.view.OverlayNotAllowedActivity
import br.com.aldevo.npackage.permissionsflow.permissioninfodetail.view.PermissionInfoDetailActivity
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.ComposeTap.tap
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PermissionsJobsTest : DriverTest() {

    /** The centre shows each permission's state and opens its detail screen, or the overlay refusal screen. */
    @Test
    fun permissionsCentreShowsStatesAndOpensDetails() {
        // Granting both location permissions before the activity is built is what lets the centre
        // render the granted-location text asserted below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = Robolectric.buildActivity(PermissionsFlowActivity::class.java).setup().get()
        // Idling the main looper runs work posted during setup, so the texts exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val texts = AppStart.texts(activity)
        assertTrue(texts.toString(), "Você permitiu que o App rastreie a sua posição no mapa quando estiver com o App aberto." in texts)

        tap(activity, "Sobreposição")
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(PermissionInfoDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("OVERLAY", detail.getStringExtra(PermissionsFlowActivity.PERMISSION_INFO_DETAIL_EXTRA))

        // commit() writes synchronously, so the stored refusal is in place before the next tap.
        // With it set, the same row must lead to the refusal screen rather than to the detail.
        app.getSharedPreferences("br.com.aldevo.taxista", Context.MODE_PRIVATE).edit().putBoolean("OVERLAP_PERMISSION_REFUSED", true).commit()
        tap(activity, "Sobreposição")
        assertEquals(OverlayNotAllowedActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}

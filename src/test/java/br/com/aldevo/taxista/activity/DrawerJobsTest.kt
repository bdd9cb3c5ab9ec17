/*
 * Exercises three drawer entries of the logged-in home screen. The balance item leads to the
 * statement, voucher transactions and payouts, and a pending payout is cancelled with the
 * password. The card item leads to the business card, with its city and shared image. The settings
 * item leads to the permissions centre. Each test picks its item by calling
 * onNavigationItemSelected directly with a RoboMenuItem, so the drawer itself is never opened.
 */
package br.com.aldevo.taxista.activity

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import br.com.aldevo.npackage.permissionsflow.flow.view.PermissionsFlowActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.semcontroler.UserPreferencesActivity
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class DrawerJobsTest : DriverTest() {

    /** The drawer's balance item shows the statement, the voucher transactions and the payouts; a pending payout is cancelled with the password. */
    @Test
    fun bankMovementsAndCancellingAPayout() {
        val home = Driver.login() as TelaInicialNavigationDrawerActivity
        // The handler only receives a RoboMenuItem carrying the item id; no drawer view is
        // involved.
        home.onNavigationItemSelected(RoboMenuItem(R.id.nav_saldo))
        val bank = Driver.follow(home, 3) as MovimentoBancarioActivity
        val texts = AppStart.texts(bank)
        // any() with contains() lets each total sit inside a longer label; both must appear
        // somewhere on the screen.
        assertTrue(texts.toString(), texts.any { it.contains("252.36") } && texts.any { it.contains("202.36") })
        // the last seven days of the statement, newest entries included
        val statement = bank.findViewById<ListView>(R.id.lista_extrato)
        // Rows are built through the adapter's getView with no recycled view, so every entry is
        // read even if the ListView never laid it out; the expected list also fixes the adapter's
        // order.
        val entries = (0 until statement.adapter.count)
            .map { statement.adapter.getView(it, null, statement).findViewById<TextView>(R.id.text_nome).text.toString() }
        assertEquals(listOf("Corrida 1002", "Corrida 1003", "Taxa"), entries)

        val payouts = bank.findViewById<ListView>(R.id.lista_recebimento)
        assertEquals(2, payouts.adapter.count)
        val transactions = bank.findViewById<ListView>(R.id.lista_transacao)
        assertEquals(2, transactions.adapter.count)

        // Tapping the first payout row opens a confirmation whose positive button, once the
        // pending work is followed, leads to the password dialog.
        payouts.adapter.getView(0, null, payouts).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Driver.follow(bank, 1)
        val password = ShadowAlertDialog.getLatestAlertDialog()
        // The first confirm with the field empty must keep the dialog and raise the required-field
        // toast. The same dialog object is then reused with the password typed in.
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(bank.getString(R.string.campo_obr), ShadowToast.getTextOfLatestToast())
        password.findViewById<EditText>(R.id.edit_confirmar_senha).setText("2580")
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Driver.follow(bank, 3)
        assertEquals(bank.getString(R.string.sucesso_cancelar_recebimento),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // A fresh getView of row 0 reads the adapter's current data, so the cancelled label shows
        // the list was refreshed after the server's reply.
        val row = payouts.adapter.getView(0, null, payouts).findViewById<TextView>(R.id.txt_tipo)
        assertEquals(bank.getString(R.string.cancelado), row.text.toString())
    }

    /** The drawer's card item shows the driver's business card with his city. */
    @Test
    fun businessCardFromTheDrawer() {
        val home = Driver.login() as TelaInicialNavigationDrawerActivity
        home.onNavigationItemSelected(RoboMenuItem(R.id.nav_cartao))
        val card = Driver.follow(home, 2) as CartaoVisitaTaxistaActivity
        assertEquals("São Paulo - SP", card.findViewById<TextView>(R.id.cidade).text.toString())
        // "Compartilhar" asks for the permission that the manifest declares; granted, it shares the card's image
        val declared = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!
        assertTrue(declared.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        card.findViewById<android.view.View>(R.id.linear_compartilhar).performClick()
        // The share is wrapped in a chooser: the real share intent is the chooser's EXTRA_INTENT,
        // and the image is that intent's EXTRA_STREAM.
        val share = shadowOf(card).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The URI must come from the app's file provider, and its last path segment must name a
        // non-empty file in the app's private files directory.
        assertEquals("br.com.aldevo.taxista.fileprovider", image.authority)
        assertTrue(app.getFileStreamPath(image.lastPathSegment!!).length() > 0)
    }

    /** The drawer's settings act on every item: the permissions centre opens from them. */
    @Test
    fun settingsFromTheDrawerOpenThePermissionsCentre() {
        val home = Driver.login() as TelaInicialNavigationDrawerActivity
        home.onNavigationItemSelected(RoboMenuItem(R.id.nav_configuracao))
        val settings = Driver.follow(home, 2) as UserPreferencesActivity
        @Suppress("DEPRECATION")
        val centre = settings.findPreference("permissions_center")
        // The click listener is invoked directly with the preference, rather than through a tap on
        // its list row.
        centre.onPreferenceClickListener.onPreferenceClick(centre)
        assertEquals(PermissionsFlowActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }
}

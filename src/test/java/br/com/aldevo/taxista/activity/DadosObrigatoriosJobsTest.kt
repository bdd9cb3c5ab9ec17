package br.com.aldevo.taxista.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.service.BackgroundService
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.Driver
import br.com.aldevo.taxista.start.DriverTest
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The server asks Sérgio for a new photo and his car's optionals; the home screen opens the update by itself. */
class DadosObrigatoriosJobsTest : DriverTest() {

    private var service: ServiceController<BackgroundService>? = null

    /** Sérgio logs in on the login screen; Android runs the home screen and the background service that it starts,
     *  which asks the server for his profile data. */
    private fun home(password: String): Activity {
        val home = Driver.start(signIn("28473916069", password)!!)
        service = Robolectric.buildService(BackgroundService::class.java, generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == BackgroundService::class.java.name }).create()
        return home
    }

    /** Android stops the background service when the driver logs out, and when the process ends. */
    @After
    fun stopService() {
        service?.destroy()
        service = null
    }

    @Test
    fun homeOpensTheUpdateThatTheServerAsksForUntilItIsSaved() {
        val home = home("2222")
        val screen = Driver.shows(home, "Etapa 1 de 2") as DadosObrigatoriosActivity
        assertTrue(AppStart.texts(screen).contains("Dados pessoais"))
        screen.findViewById<View>(R.id.Camera).performClick()
        assertNotNull(shadowOf(screen).lastRequestedPermission) // the camera asks for its permissions
        // the optionals come from the server's record of his car
        assertTrue(screen.findViewById<CheckBox>(R.id.check_ar_condicionado).isChecked)
        assertFalse(screen.findViewById<CheckBox>(R.id.check_wifi).isChecked)

        // with the camera allowed he takes the photo, ticks Wi-Fi and Cadeirante and saves with a new password
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        screen.findViewById<View>(R.id.Camera).performClick()
        val camera = shadowOf(screen).nextStartedActivityForResult
        app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single().outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null)
        screen.findViewById<View>(R.id.btn_concluir).performClick()
        run(1)
        listOf(R.id.check_wifi, R.id.check_cadeirante).forEach { screen.findViewById<CheckBox>(it).isChecked = true }
        screen.findViewById<View>(R.id.btn_concluir).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        listOf(R.id.edit_senha, R.id.edit__confirmar_senha).forEach { dialog.findViewById<EditText>(it).setText("nova55") }
        dialog.findViewById<View>(R.id.txt_salvar_senha).performClick()
        run(3)
        assertTrue(screen.isFinishing)
        val record = call("GET", "http://api3.example:4000/v3/taxista").getAsJsonObject("data")
        assertEquals(listOf("1", "1"), listOf("wifi", "cadeirante").map { record.getAsJsonObject("carro").get(it).asString })
        val photo = java.net.URL(record.getAsJsonObject("taxista").get("foto").asString).openConnection()
        assertEquals("image/jpeg", photo.contentType)
        assertEquals(listOf(0xFF, 0xD8), photo.getInputStream().use { it.readBytes() }.take(2).map { it.toInt() and 0xFF })

        // he logs out; his next login, with the new password, opens no mandatory data screen
        val menu = home.findViewById<NavigationView>(R.id.nav_view).menu
        menu.performIdentifierAction(R.id.nav_sair, 0)
        ShadowAlertDialog.getLatestAlertDialog().apply { findViewById<CheckBox>(R.id.opt_info).isChecked = false }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        run(1)
        stopService()
        assertFalse(call("POST", "http://api.example:4000/api/v2/login/loga", "usuario=28473916069&senha=2222").has("hash"))
        home("nova55")
        run(5)
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.className == DadosObrigatoriosActivity::class.java.name })
    }
}

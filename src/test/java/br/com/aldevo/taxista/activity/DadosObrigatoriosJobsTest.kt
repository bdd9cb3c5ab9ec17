package br.com.aldevo.taxista.activity

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Environment
import android.widget.CheckBox
import android.widget.EditText
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import br.com.aldevo.taxista.service.CadastroService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A6: the server asks for the car's optionals (and a new photo); the driver confirms them and the profile is saved. */
class DadosObrigatoriosJobsTest : DriverTest() {

    @Test
    fun driverConfirmsTheCarOptionals() {
        signIn("11144477735", "4321")
        Taxista.getInstance().setAtualizarOpcionais(true) // as the profile data's "atualizaOpcionais": "1" sets it

        val activity = Robolectric.buildActivity(DadosObrigatoriosActivity::class.java).setup().get()
        run(3)
        val wifi = activity.findViewById<CheckBox>(R.id.check_wifi)
        assertFalse(wifi.isChecked)
        wifi.isChecked = true
        activity.findViewById<android.view.View>(R.id.btn_concluir).performClick()
        run(3)
        assertEquals(app.getString(R.string.cadastro_atualizado_com_sucesso), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertFalse(Taxista.getInstance().isAtualizarOpcionais)

        // a second visit reads the saved optionals back from the server
        Taxista.getInstance().setDadosAtualizados(null)
        Taxista.getInstance().setAtualizarOpcionais(true)
        Taxista.getInstance().setAtualizouOpcionais(false)
        val again = Robolectric.buildActivity(DadosObrigatoriosActivity::class.java).setup().get()
        run(3)
        assertTrue(again.findViewById<CheckBox>(R.id.check_wifi).isChecked)

        // the home screen opens it once it has fetched the profile (TelaInicialController.buscarDadosTaxista)
        CadastroService().getDadosCadastrado({ Taxista.getInstance().setDadosAtualizados(it) }, {})
        run(2)
        Taxista.getInstance().setAtualizarFoto(true)
        val fromHome = Robolectric.buildActivity(DadosObrigatoriosActivity::class.java).setup().get()
        run(1)
        fromHome.findViewById<android.view.View>(R.id.Camera).performClick()
        assertNotNull(shadowOf(fromHome).lastRequestedPermission) // the camera asks for its permissions
        assertTrue(fromHome.findViewById<CheckBox>(R.id.check_ar_condicionado).isChecked)
        assertTrue(fromHome.findViewById<CheckBox>(R.id.check_wifi).isChecked)

        // with the camera allowed he takes the photo, ticks Cadeirante and saves with a new password
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        fromHome.findViewById<android.view.View>(R.id.Camera).performClick()
        val camera = shadowOf(fromHome).nextStartedActivityForResult
        app.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single().outputStream().use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(fromHome).receiveResult(camera.intent, Activity.RESULT_OK, null)
        fromHome.findViewById<android.view.View>(R.id.btn_concluir).performClick()
        run(1)
        fromHome.findViewById<CheckBox>(R.id.check_cadeirante).isChecked = true
        fromHome.findViewById<android.view.View>(R.id.btn_concluir).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        listOf(R.id.edit_senha, R.id.edit__confirmar_senha).forEach { dialog.findViewById<EditText>(it).setText("nova55") }
        dialog.findViewById<android.view.View>(R.id.txt_salvar_senha).performClick()
        run(3)
        assertTrue(fromHome.isFinishing)
        val record = call("GET", "http://api3.example:4000/v3/taxista").getAsJsonObject("data")
        assertEquals(listOf("1", "1"), listOf("wifi", "cadeirante").map { record.getAsJsonObject("carro").get(it).asString })
        assertTrue(record.getAsJsonObject("taxista").get("foto").asString.startsWith("data:image/jpeg;base64,"))
        val login = { password: String -> call("POST", "http://api.example:4000/api/v2/login/loga", "usuario=11144477735&senha=$password") }
        assertTrue(login("nova55").has("hash"))
        assertFalse(login("4321").has("hash"))
    }
}

package br.com.eldetia.monad.register

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.login.LoginActivity
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.DriverTest
import br.com.eldetia.monad.common.camera.CameraActivity
import br.com.eldetia.monad.common.select.SelectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A4: a new driver creates an account from the login screen and is logged in as a prospect.
 * A5: a prospect's sign-up wizard resumes at the stage the server holds and saves the page.
 */
class SignUpJobsTest : DriverTest() {

    private fun type(activity: Activity, field: Int, text: String) =
        activity.findViewById<View>(field).findViewById<EditText>(R.id.editText).setText(text)

    /** Taps the picker field, then the row with the label in the SelectActivity it opens. */
    private fun pick(activity: Activity, field: Int, label: String) {
        activity.findViewById<View>(field).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val select = Robolectric.buildActivity(SelectActivity::class.java, request.intent).setup().get()
        run(3)
        select.onItemSelectedCallback(select.adapter.items.first { it.label == label }) // the row's tap
        shadowOf(activity).receiveResult(request.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
    }

    @Test
    fun newDriverSignsUpAndIsLoggedIn() {
        val login = AppStart.launch(6) as LoginActivity
        login.findViewById<EditText>(R.id.cpf_editText).setText("935.411.347-80")
        login.findViewById<View>(R.id.btnCadastro).performClick()
        val request = shadowOf(login).nextStartedActivityForResult
        val form = Robolectric.buildActivity(PreRegisterActivity::class.java, request.intent).setup().get()

        type(form, R.id.nomeCompleto, "Joana Lima")
        type(form, R.id.email, "joana@mail.example")
        type(form, R.id.celular, "11987654321")
        type(form, R.id.senha, "abc123")
        type(form, R.id.confirmarSenha, "abc123")
        form.findViewById<View>(R.id.cadastrar).performClick()
        assertTrue(AppStart.texts(form).contains(form.getString(R.string.msg_wrong_data_in_register)))

        pick(form, R.id.estado, "São Paulo")
        pick(form, R.id.cidade, "Campinas")
        form.findViewById<CheckBox>(R.id.checkAcceptTerms).isChecked = true
        form.findViewById<View>(R.id.cadastrar).performClick()
        run(4)
        assertTrue(form.isFinishing)

        shadowOf(app).clearNextStartedActivities()
        shadowOf(login).receiveResult(request.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        run(4)
        assertEquals(RegisterActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals("Joana Lima", Taxista.getInstance().nome)
    }

    /** The camera screen's result: the picture at the path the photo field asked for. */
    private fun takePhoto(activity: Activity, field: Int) {
        activity.findViewById<View>(field).findViewById<View>(R.id.camera).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        val file = java.io.File(request.intent.getStringExtra(CameraActivity.EXTRA_FILE_PATH)!!)
        file.parentFile!!.mkdirs()
        file.outputStream().use {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        run(1)
    }

    @Test
    fun prospectResumesTheWizardAtTheDocumentsAndSavesThem() {
        val intent = signIn("39053344705", "1111")!!
        assertEquals(RegisterActivity::class.java.name, intent.component!!.className)
        val wizard = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        run(3)
        val toolbar = wizard.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        assertEquals("Documentação", toolbar.title)

        wizard.findViewById<View>(R.id.continuar).performClick()
        assertTrue(AppStart.texts(wizard).contains(wizard.getString(R.string.msg_data_invalid)))

        pick(wizard, R.id.estado, "São Paulo")
        pick(wizard, R.id.cidade, "Campinas")
        type(wizard, R.id.numeroPermissao, "4471")
        type(wizard, R.id.validadePermissao, "31/12/2030")
        type(wizard, R.id.validadeCnh, "30/06/2031")
        takePhoto(wizard, R.id.fotoPermissao)
        takePhoto(wizard, R.id.fotoCnh)
        wizard.findViewById<View>(R.id.continuar).performClick()
        run(4)
        assertEquals("Veículo", toolbar.title)
    }
}

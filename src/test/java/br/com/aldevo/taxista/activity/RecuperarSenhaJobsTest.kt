/*
 * Walks the password recovery path that starts on the login screen. The forgot-password link must
 * open the recovery screen. That screen keeps its CPF field ahead of the button and rejects a CPF
 * one digit short. For a complete CPF, it shows the server's reply with the e-mail masked.
 */
package br.com.aldevo.taxista.activity

import android.widget.EditText
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.login.LoginActivity
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** "forgot password" on the login screen, a CPF typed wrong and then right, the server's reply shown. */
class RecuperarSenhaJobsTest : DriverTest() {

    @Test
    fun driverAsksForANewPasswordFromTheLoginScreen() {
        val login = AppStart.launch(6) as LoginActivity
        // The CPF typed here is one digit short of the eleven a CPF has.
        login.findViewById<EditText>(R.id.cpf_editText).setText("529.982.247-2")
        login.findViewById<android.view.View>(R.id.esqueci_minha_senha).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RecuperarSenhaActivity::class.java.name, intent.component!!.className)

        // The recovery screen is built from the captured intent, so whatever extras the login
        // screen added reach it.
        val activity = Robolectric.buildActivity(RecuperarSenhaActivity::class.java, intent).setup().get()
        // Order is compared by child index within the field's parent, which assumes the button
        // shares that parent.
        val form = activity.cpf.parent as android.view.ViewGroup
        assertEquals("CPF", activity.cpf.hint.toString())
        assertTrue(form.indexOfChild(activity.cpf) < form.indexOfChild(activity.recover)) // the field comes first
        // The first press must show the invalid-CPF message before any complete CPF is typed.
        activity.recover.performClick()
        assertTrue(AppStart.texts(activity).contains(app.getString(R.string.cpf_invalido)))

        activity.cpf.setText("529.982.247-25")
        activity.recover.performClick()
        run(3)
        assertTrue(AppStart.texts(activity).contains("Enviamos uma nova senha para c***@mail.example."))
    }
}

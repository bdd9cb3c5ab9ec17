/*
 * Logs in from the app's launch screen with the CPF and password fields. It checks the blank-field
 * message and the invalid-credentials message. It checks that a good login starts home, marks the
 * driver logged in and stores the last CPF as digits. A second test counts wrong passwords: the
 * first two show the plain invalid message, and the third offers recovery, whose positive action
 * starts the recovery screen with the CPF.
 */
package br.com.aldevo.taxista.login

import android.app.Activity
import android.view.View
import android.widget.EditText
import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.RecuperarSenhaActivity
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.DriverTest
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The driver logs in from the app's start with CPF and password. */
class LoginJobsTest : DriverTest() {

    /**
     * Fills both fields and taps login, then run(4) lets the reply be handled before the caller
     * checks the screen.
     */
    private fun login(activity: Activity, cpf: String, password: String) {
        activity.findViewById<EditText>(R.id.cpf_editText).setText(cpf)
        activity.findViewById<EditText>(R.id.password_editText).setText(password)
        activity.findViewById<View>(R.id.login_button).performClick()
        run(4)
    }

    @Test
    fun driverLogsInAfterAWrongPassword() {
        val activity = AppStart.launch(6)
        assertTrue(activity is LoginActivity)
        assertNull(activity.findViewById<View>(R.id.btnLogin)) // the older screen's form is not on this one
        // An empty CPF with any password must bring up the blank-field message.
        login(activity, "", "1234")
        assertTrue(AppStart.texts(activity).contains(app.getString(R.string.mensagem_email_senha_em_branco)))
        login(activity, "529.982.247-25", "9999")
        assertTrue(AppStart.texts(activity).contains(app.getString(R.string.usuario_ou_senha_invalido)))
        assertFalse(Taxista.getInstance().isLogado)

        login(activity, "529.982.247-25", "1234")
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(Taxista.getInstance().isLogado)
        assertEquals("Carlos Pereira", Taxista.getInstance().nome)
        // The CPF typed as 529.982.247-25 is stored as 52998224725, digits only.
        assertEquals("52998224725", LoginPreferences.getUltimoCpfLogin(app))
    }

    @Test
    fun thirdWrongPasswordOffersPasswordRecovery() {
        val activity = AppStart.launch(6)
        repeat(2) {
            login(activity, "529.982.247-25", "9999")
            assertTrue(AppStart.texts(activity).contains(app.getString(R.string.usuario_ou_senha_invalido)))
        }
        // The third failure in a row must switch to the message that asks about a forgotten
        // password, shown in a dialog.
        login(activity, "529.982.247-25", "9999")
        assertTrue(AppStart.texts(activity).contains(app.getString(R.string.usuario_ou_senha_invalido_esqueceu_sua_senha)))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        val recovery = shadowOf(app).nextStartedActivity
        assertEquals(RecuperarSenhaActivity::class.java.name, recovery.component!!.className)
        // Only the digits of the cpf extra are compared, so the check holds whether the screen
        // passes the CPF formatted or plain.
        assertEquals("52998224725", recovery.getStringExtra("cpf")!!.filter { it.isDigit() })
    }
}

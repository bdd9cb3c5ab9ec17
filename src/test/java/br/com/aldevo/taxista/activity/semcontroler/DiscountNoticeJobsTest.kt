/*
 * Starts from a push message: the messaging service is created and given a message intent, and the
 * content intent of the posted notification is launched; it must open the older login screen. A
 * wrong password must raise the invalid-credentials alert. The right password must start the
 * discount sign-up notice and leave the sign-up check true. Tapping the notice's setup button must
 * then start the profile with the discount extra set.
 */
package br.com.aldevo.taxista.activity.semcontroler

import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.driver.profile.MeuPerfilActivity
import br.com.aldevo.taxista.push.MyFirebaseMessagingService
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.DriverTest
import br.com.aldevo.taxista.util.Constantes
import br.com.aldevo.taxista.util.Util
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * A logged-out driver's push opens the older login screen; after a wrong password and then his own, it shows the
 * discount sign-up notice, whose "set up discount" opens his profile at the discount.
 */
class DiscountNoticeJobsTest : DriverTest() {

    @Test
    fun aPushLeadsALoggedOutDriverThroughTheOlderLoginToTheDiscountNotice() {
        // The service is created and then handed the messaging-event intent as a start command,
        // which is the way a delivered push reaches it.
        Robolectric.buildService(MyFirebaseMessagingService::class.java, Intent("com.google.firebase.MESSAGING_EVENT")
            .putExtra("google.message_id", "a7").putExtra("title", "Aviso").putExtra("message", "Descontos")).create().startCommand(0, 1)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        // The last notification posted is taken, and the intent saved in its content PendingIntent
        // is the one started.
        val login = AppStart.start(shadowOf(notification.contentIntent).savedIntent) as LoginActivity
        assertNull(login.findViewById<View>(R.id.login_button)) // the current screen's form is not on this one

        // The CPF is typed with its dots and dash, and the later successful login shows that this
        // screen accepts the formatted form.
        login.findViewById<EditText>(R.id.usuario).setText("529.982.247-25")
        login.findViewById<EditText>(R.id.senha).setText("9999")
        login.findViewById<View>(R.id.btnLogin).performClick()
        run(4)
        assertEquals(app.getString(R.string.usuario_ou_senha_invalido), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)

        login.findViewById<EditText>(R.id.senha).setText("1234")
        login.findViewById<View>(R.id.btnLogin).performClick()
        run(4)
        // After the good password, the next started activity is the discount notice, not the home
        // screen.
        val notice = AppStart.start(shadowOf(app).nextStartedActivity)
        assertEquals(CadastroDescontoActivity::class.java, notice.javaClass)
        assertTrue(Util.verificaCadastroDesconto(app))

        notice.findViewById<View>(R.id.configurar_desconto).performClick()
        val profile = shadowOf(app).nextStartedActivity
        assertEquals(MeuPerfilActivity::class.java.name, profile.component!!.className)
        assertTrue(profile.getBooleanExtra(Constantes.CADASTRO_DESCONTO, false))
    }
}

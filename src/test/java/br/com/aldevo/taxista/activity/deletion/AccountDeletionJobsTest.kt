/*
 * Walks account deletion from the settings screen: the preference's intent opens the deletion
 * screen, the driver agrees and continues, and an SMS code is issued. The code is captured from
 * standard output. A wrong code is tried first to see the error, then the right one, and finally
 * the server's reply is checked to show the account was logged out.
 */
package br.com.aldevo.taxista.activity.deletion

import android.content.Intent
import br.com.aldevo.taxista.activity.semcontroler.UserPreferencesActivity
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertTrue
import org.junit.Test

/** Account deletion, a class of its own (its Compose screens run first in their JVM). */
class AccountDeletionJobsTest : DriverTest() {

    @Test
    fun deletingTheAccountGoesFromSettingsThroughTheSmsCodeToTheServer() {
        DriverScreens.login("52998224725", "1234")
        val settings = DriverScreens.open<UserPreferencesActivity>(Intent(app, UserPreferencesActivity::class.java))
        @Suppress("DEPRECATION")
        val intent = settings.findPreference("deletion_account").intent
        // The preference's intent is copied and its class name is set again against the test
        // application, so the component resolves in this package while the copy keeps the rest of
        // the intent.
        val deletion = DriverScreens.open<UserDeletionActivity>(Intent(intent).setClassName(app, intent.component!!.className))
        assertTrue(AppStart.texts(deletion).toString(), AppStart.texts(deletion).contains("EXCLUIR CONTA"))
        DriverScreens.clickText(deletion, "CONCORDAR")
        assertTrue(AppStart.texts(deletion).toString(), AppStart.texts(deletion).contains("JÁ VAI MESMO? POR QUÊ?"))
        // the stand-in writes the SMS code to the log
        val log = java.io.ByteArrayOutputStream()
        val out = System.out
        // Each byte still goes to the real console while also being kept in log; the finally block
        // puts the original stream back even if a click throws.
        System.setOut(java.io.PrintStream(object : java.io.OutputStream() {
            override fun write(b: Int) { out.write(b); log.write(b) }
        }, true))
        try {
            DriverScreens.clickText(deletion, "CONTINUAR")
            DriverScreens.idle(4)
        } finally {
            System.setOut(out)
        }
        val code = Regex("código (\\d{4})").find(log.toString())!!.groupValues[1]
        // The wrong code is picked so it differs from the real one: 1111 when the real code is
        // 0000, otherwise 0000.
        DriverScreens.typeDigits(deletion, if (code == "0000") "1111" else "0000")
        DriverScreens.idle(4)
        assertTrue(AppStart.texts(deletion).toString(), AppStart.texts(deletion).contains("Código inválido, tente novamente."))
        DriverScreens.typeDigits(deletion, code)
        DriverScreens.idle(4)
        DriverScreens.clickText(deletion, "EXCLUIR MINHA CONTA")
        DriverScreens.idle(3)
        // After deletion, the history endpoint's reply must contain deslogar, which shows the
        // server has taken the account out.
        assertTrue(DriverScreens.api("POST", "http://api.example:4000/api/v2/chamadas/historico/", "limit=20&offset=0").contains("deslogar"))
    }
}

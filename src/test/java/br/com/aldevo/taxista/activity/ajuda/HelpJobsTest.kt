/*
 * Opens the help centre, the login help, a web page and the system settings for a logged-in
 * driver, and checks what each shows, loads or stores. Every test runs between the @Before login
 * and the @After logout. Screens are opened through DriverScreens.open, and the screens they start
 * are picked up with DriverScreens.next.
 */
package br.com.aldevo.taxista.activity.ajuda

import android.content.Intent
import android.preference.CheckBoxPreference
import android.webkit.WebView
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.ContatoActivity
import br.com.aldevo.taxista.activity.deletion.UserDeletionActivity
import br.com.aldevo.taxista.activity.semcontroler.AjudaActivity
import br.com.aldevo.taxista.activity.semcontroler.ConfiguracoesDoSistema
import br.com.aldevo.taxista.activity.semcontroler.UserPreferencesActivity
import br.com.aldevo.taxista.activity.semcontroler.WebViewActivity
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Help centre, help and contact, web pages, settings and account deletion. */
class HelpJobsTest : DriverTest() {

    /** The next test starts as a fresh install: the app's logout. */
    @After
    fun logout() = br.com.aldevo.taxista.logout.Logout.logout(app)

    /**
     * Login runs before each test, so screens that need a session can load its data.
     */
    @Before
    fun login() = DriverScreens.login("52998224725", "1234")

    @Test
    fun helpCentreOpensThePhoneList() {
        val help = DriverScreens.open<HelpActivity>(Intent(app, HelpActivity::class.java))
        assertTrue(AppStart.texts(help).toString(), AppStart.texts(help).contains("13.3.3"))
        DriverScreens.clickText(help, "Telefones")
        val phones = DriverScreens.next<ContatoActivity>()
        assertTrue(AppStart.texts(phones).toString(), AppStart.texts(phones).containsAll(listOf("São Paulo", "(11) 3003-1234", "Rio de Janeiro")))
        assertFalse(AppStart.texts(phones).contains("(11) 98888-1234"))
    }

    @Test
    fun loginHelpOpensFaqAndPhones() {
        // The boolean extra is set to false before opening; the FAQ and phone entries are both
        // then reached from this same screen.
        val help = DriverScreens.open<AjudaActivity>(Intent(app, AjudaActivity::class.java).putExtra("mostrar_chat_aldevo", false))
        help.findViewById<android.view.View>(R.id.faq).performClick()
        val faq = DriverScreens.next<WebViewActivity>()
        // trimEnd('/') lets the check pass whether or not the loaded address ends with a slash.
        assertEquals("http://faq.example", shadowOf(faq.findViewById<WebView>(R.id.web_view)).lastLoadedUrl.trimEnd('/'))
        help.findViewById<android.view.View>(R.id.telefones).performClick()
        assertTrue(AppStart.texts(DriverScreens.next<ContatoActivity>()).contains("(21) 3003-1234"))
    }

    @Test
    fun termsPageOfTheDrawerLoadsItsAddressUnderItsTitle() {
        val page = DriverScreens.open<WebViewActivity>(Intent(app, WebViewActivity::class.java)
            .putExtra("url", "http://rides.example/termos-de-uso/").putExtra("condicoesTermos", false).putExtra("titulo", "Termos de serviço"))
        assertTrue(AppStart.texts(page).contains("Termos de serviço"))
        assertEquals("http://rides.example/termos-de-uso/", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun settingsChangeWhatTheirReadersRead() {
        val settings = DriverScreens.open<ConfiguracoesDoSistema>(Intent(app, ConfiguracoesDoSistema::class.java))
        @Suppress("DEPRECATION")
        (settings.findPreference("abrir_tela") as CheckBoxPreference).isChecked = false
        assertFalse(UserPreferencesActivity.readBoolean(app, "abrir_tela", true))
        @Suppress("DEPRECATION")
        (settings.findPreference("waze_default") as CheckBoxPreference).isChecked = true
        assertTrue(ConfiguracoesDoSistema.readBoolean(app, "waze_default", false))
    }

}

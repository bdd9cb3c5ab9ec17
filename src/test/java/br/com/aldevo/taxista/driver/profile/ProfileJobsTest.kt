/*
 * Exercises the driver's profile screens against the backend. It covers the vehicle and document
 * sections with their required-field checks, the pending-items list and the screens it leads to,
 * and accepting or leaving a term. It also covers the profile refresh done by the background
 * service, the support-driver record and the prepaid card. A section is reached by opening the
 * profile and clicking a row, and the fragment then in frame_fragment is that section. Tests about
 * pending items log in as a second driver and run the background-service refresh first, so the
 * driver's pending items and terms are stored before the list opens. After each test, the app's
 * logout clears the session.
 */
package br.com.aldevo.taxista.driver.profile

import android.content.Intent
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.CartaoVDTActivity
import br.com.aldevo.taxista.activity.MeuCartaoVDTActivity
import br.com.aldevo.taxista.activity.PerfilTaxistaApoioActitivity
import br.com.aldevo.taxista.activity.PendenciasActivity
import br.com.aldevo.taxista.activity.WebViewConfirmarActivity
import br.com.aldevo.taxista.fragment.cadastro.DadosVeiculoFragment
import br.com.aldevo.taxista.fragment.cadastro.DocumentacaoFragment
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.service.BackgroundService
import br.com.aldevo.taxista.start.AppStart
import br.com.aldevo.taxista.start.DriverScreens
import br.com.aldevo.taxista.start.DriverTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog

/** The profile and its sections, pending items, accepting terms and the profile refresh. */
class ProfileJobsTest : DriverTest() {

    /** The next test starts as a fresh install: the app's logout. */
    @After
    fun logout() = br.com.aldevo.taxista.logout.Logout.logout(app)

    /**
     * Each call opens a new profile activity.
     */
    private fun profile(): MeuPerfilActivity = DriverScreens.open(Intent(app, MeuPerfilActivity::class.java), 4)

    /** Opens a row of "Meus dados" in the profile: the section's fragment. */
    private fun <T> section(row: Int): T {
        val a = profile()
        // Clicking the row puts the section into frame_fragment. The cast to T is unchecked and
        // erased, so a wrong T fails only where the caller uses the result.
        a.findViewById<android.view.View>(row).performClick()
        DriverScreens.idle(2)
        @Suppress("UNCHECKED_CAST")
        return a.supportFragmentManager.findFragmentById(R.id.frame_fragment) as T
    }

    /** The profile refresh as its host runs it: the background service, created and then stopped. */
    private fun refreshFromBackgroundService() {
        // The service is only created, never started with a command; the idle steps let the
        // refresh it begins on creation finish before destroy stops it.
        val service = Robolectric.buildService(BackgroundService::class.java).create()
        DriverScreens.idle(3)
        service.destroy()
    }

    /**
     * Returns the message of the newest alert dialog, or null when none has been shown.
     */
    private fun lastDialogText() = ShadowAlertDialog.getLatestAlertDialog()?.let { org.robolectric.Shadows.shadowOf(it).message.toString() }

    @Test
    fun profileShowsTheDriverAndSavesTheEditedVehicle() {
        DriverScreens.login("52998224725", "1234")
        val vehicle = section<DadosVeiculoFragment>(R.id.linear_dados_veiculo)
        val texts = AppStart.texts(vehicle.requireActivity())
        assertTrue(texts.toString(), texts.containsAll(listOf("Carlos Pereira", "Meus dados", "Minhas avaliações")))
        assertEquals(null, (vehicle.requireActivity() as MeuPerfilActivity).supportActionBar)
        assertEquals("Spin", vehicle.editModelo.text.toString())
        // An empty model must block saving with the Dados obrigatórios alert. A new model is then
        // saved, and the register API must report modelo Cobalt.
        vehicle.editModelo.setText("")
        vehicle.btnSalvar.performClick()
        assertTrue(lastDialogText().toString(), lastDialogText()!!.startsWith("Dados obrigatórios"))
        vehicle.editModelo.setText("Cobalt")
        vehicle.btnSalvar.performClick()
        DriverScreens.idle(3)
        assertTrue(DriverScreens.api("GET", "https://register.example:4443/v3/taxista").contains("\"modelo\":\"Cobalt\""))
    }

    @Test
    fun documentsShowTheSavedNumberAndAskForWhatIsMissing() {
        DriverScreens.login("52998224725", "1234")
        val docs = section<DocumentacaoFragment>(R.id.linear_meus_documentos)
        // The saved document number is loaded into the field. Emptying the field must make the
        // alert list -Número as missing.
        assertEquals("123456789", docs.editNumeroDocumentacao.text.toString())
        docs.editNumeroDocumentacao.setText("")
        docs.btnSalvar.performClick()
        assertTrue(lastDialogText().toString(), lastDialogText()!!.contains("-Número"))
    }

    @Test
    fun pendingItemsListTheExpiredDocumentAndTheTermToAcceptAgain() {
        DriverScreens.login("11144477735", "4321")
        refreshFromBackgroundService()
        val a = DriverScreens.open<PendenciasActivity>(Intent(app, PendenciasActivity::class.java))
        val texts = AppStart.texts(a).toString()
        // The list shows two rows: the expired document and the term to accept again.
        assertTrue(texts, texts.contains("Envie de novo o documento vencido") && texts.contains("Aceitar novamente os termos do Termos e condições de uso"))
        val list = a.findViewById<ListView>(R.id.lista_pendencias)
        // Row 0, the expired document, must open the profile, while row 1 leads to the terms
        // screen. getChildAt finds them only because the ListView has already laid out its rows.
        list.getChildAt(0).findViewById<android.view.View>(R.id.relative_pendencias_lista).performClick()
        assertEquals(MeuPerfilActivity::class.java.name, org.robolectric.Shadows.shadowOf(a).nextStartedActivity.component!!.className)
    }

    /** The driver opens the term to accept again from his pending items and taps accept; the terms screen. */
    private fun acceptTheTermsFromPendingItems(): WebViewConfirmarActivity {
        DriverScreens.login("11144477735", "4321")
        refreshFromBackgroundService()
        val list = DriverScreens.open<PendenciasActivity>(Intent(app, PendenciasActivity::class.java)).findViewById<ListView>(R.id.lista_pendencias)
        // Row 1 is the term to accept again; tapping accept on the opened terms screen sends the
        // acceptance.
        list.getChildAt(1).findViewById<android.view.View>(R.id.relative_pendencias_lista).performClick()
        val terms = DriverScreens.next<WebViewConfirmarActivity>()
        terms.findViewById<android.view.View>(R.id.button_aceitar).performClick()
        return terms
    }

    @Test
    fun acceptingTheTermsFromPendingItemsTellsTheServer() {
        val terms = acceptTheTermsFromPendingItems()
        DriverScreens.idle(3)
        assertTrue(AppStart.texts(terms).toString(), AppStart.texts(terms).isNotEmpty())
        // The info endpoint's reply must carry aceite 1 once the acceptance has reached the
        // server.
        val info = DriverScreens.api("POST", "https://api3.example:4443/v3/taxista/info", "{}")
        assertTrue(info, info.contains("\"aceite\":\"1\""))
        // confirmed by the server, the screen hands the accepted term back to the pending items
        assertEquals(12, org.robolectric.Shadows.shadowOf(terms).resultCode)
    }

    @Test
    fun termsLeftBeforeTheServerConfirmsAreNotReportedAccepted() {
        val terms = acceptTheTermsFromPendingItems()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        // The neutral button of the dialog shown while the acceptance is pending closes the screen
        // with RESULT_CANCELED, not with the 12 that the confirmed path sets.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        assertTrue(terms.isFinishing)
        assertEquals(android.app.Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(terms).resultCode)
    }

    @Test
    fun profileRefreshFromTheBackgroundServiceStoresRatingsTermsAndPendingItems() {
        DriverScreens.login("11144477735", "4321")
        refreshFromBackgroundService()
        // The refresh stores one pending item, a rating count kept as the string 1, and an aceite
        // of 2 on the first term. The list showed two rows because the term is shown next to the
        // single pending item.
        assertEquals(1, Taxista.getInstance().pendencias.size)
        assertEquals("1", Taxista.getInstance().quantidadeAvaliacoes)
        assertEquals(2, Taxista.getInstance().listaTermos.first().aceite)
    }

    /** The support-driver profile, started by its intent: saving creates the record that the server then holds. */
    @Test
    fun supportDriverProfileSavesItsRecord() {
        DriverScreens.login("52998224725", "1234")
        val a = DriverScreens.open<PerfilTaxistaApoioActitivity>(Intent(app, PerfilTaxistaApoioActitivity::class.java))
        // The getters hand back the screen's own widgets. After saving, the server record must
        // hold disponivel as the string 1 along with the note text.
        a.getCheckAceito().isChecked = true
        a.getDisponivelAgora().isChecked = true
        a.getEditObservação().setText("Atendo a zona sul")
        a.getBtnSalvar().performClick()
        DriverScreens.idle(3)
        val saved = DriverScreens.api("GET", "https://api.example:4443/v3/voluntario/")
        assertTrue(saved, saved.contains("\"disponivel\":\"1\"") && saved.contains("Atendo a zona sul"))
    }

    /** The prepaid card, started by its intent: blocking it reaches the server; its statement lists the card's entries. */
    @Test
    fun prepaidCardIsBlockedAndListsItsStatement() {
        DriverScreens.login("52998224725", "1234")
        val card = DriverScreens.open<MeuCartaoVDTActivity>(Intent(app, MeuCartaoVDTActivity::class.java))
        // Before any change, the balance reads R$ 37,60 in Brazilian format.
        assertEquals("R$ 37,60", card.findViewById<TextView>(R.id.saldo_value).text.toString())
        // Turning the switch on blocks the card, and both the status label and the server's
        // bloqueado flag must follow.
        card.findViewById<Switch>(R.id.switch_status).isChecked = true
        DriverScreens.idle(2)
        assertEquals("Cartão Bloqueado", card.findViewById<TextView>(R.id.tv_status_card).text.toString())
        assertTrue(DriverScreens.api("GET", "https://api.example:4443/v3/taxista").contains("\"bloqueado\":true"))
        val statement = DriverScreens.open<CartaoVDTActivity>(Intent(app, CartaoVDTActivity::class.java))
        // The statement screen must list two entries for this driver's card.
        assertEquals(2, statement.findViewById<ListView>(R.id.lista_extrato_vdt).adapter.count)
    }
}

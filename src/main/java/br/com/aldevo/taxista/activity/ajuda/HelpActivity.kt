/*
 * Shows the help screen in Compose and turns its card clicks into navigation. HelpScreen gets the
 * app version, a back callback that finishes the activity, and the view model. The HelpClickEvent
 * values posted through the view model's navigationEvent come back to onHelpEvent, which starts
 * the matching screen, web page, e-mail or chat call. The observer is registered in onCreate,
 * right after setContent.
 */
package br.com.aldevo.taxista.activity.ajuda

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.activity.ContatoActivity
import br.com.aldevo.taxista.activity.ajuda.screen.HelpScreen
import br.com.aldevo.taxista.activity.ajuda.state.HelpClickEvent
import br.com.aldevo.taxista.activity.ajuda.viewmodel.HelpViewModel
import br.com.aldevo.taxista.activity.semcontroler.WebViewActivity
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.ui.theme.VDTTheme
import br.com.aldevo.taxista.util.Util
import com.helpshift.support.v

/**
 * Help centre: the cards of HelpScreen open the support chat, e-mail, phone list, FAQ, the site
 * and the terms, as the older AjudaActivity does.
 */
class HelpActivity : ComponentActivity() {

    private val viewModel by viewModels<HelpViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null versionName becomes an empty string, so the screen always gets a non-null text.
        val version = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        setContent {
            VDTTheme {
                HelpScreen(backPressed = { finish() }, versionApp = version, viewModel = viewModel)
            }
        }
        // setValue reaches an active observer at once, so each event arrives before HelpViewModel
        // resets it to null; the null that follows is skipped here.
        viewModel.navigationEvent.observe(this) { event -> event?.let { onHelpEvent(it) } }
    }

    private fun onHelpEvent(event: HelpClickEvent) {
        when (event) {
            HelpClickEvent.ChatOnlineClick -> {
                val taxista = Taxista.getInstance()
                // The driver's id, cpf and name go in under these keys, and this map is nested
                // under hs-custom-metadata in the options passed below.
                val metadata = hashMapOf<String, Any?>(
                    "driver-id" to taxista.id,
                    "driver-isCPFValido" to taxista.cpf,
                    "driver-name" to taxista.nomeSobrenome
                )
                v.a(this, hashMapOf<String, Any>("hs-custom-metadata" to metadata, "hideNameAndEmail" to true, "gotoConversationAfterContactUs" to true))
            }
            HelpClickEvent.EmailClick -> Util.enviarEmail(this, getString(R.string.assunto_feedback), "")
            HelpClickEvent.PhoneClick ->
                startActivity(Intent(this, ContatoActivity::class.java).putExtra("mostraWhastsapp", false))
            HelpClickEvent.FaqClick -> openWebPage(Urls.url_faq, "Central de ajuda")
            HelpClickEvent.AboutUsClick -> Util.abrirSite(this)
            HelpClickEvent.TermsClick -> openWebPage(Urls.new_url_terms, "Termos e Condições de Uso")
        }
    }

    private fun openWebPage(url: String, title: String) {
        startActivity(Intent(this, WebViewActivity::class.java).putExtra("url", url).putExtra("titulo", title))
    }
}

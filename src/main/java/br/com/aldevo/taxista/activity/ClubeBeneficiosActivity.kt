/*
 * Opens the benefits site in an outside app, passing the current Taxista hash and id. When the
 * user comes back, it sends them to MainActivity.
 */
package br.com.aldevo.taxista.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar

import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.model.Taxista

class ClubeBeneficiosActivity : Activity() {
    lateinit var webView: WebView
    var progBar: ProgressBar? = null

    /**
     * Stays false until the first onResume. That lets the resume right after onCreate pass, so the
     * redirect happens on the next resume, after the user returns.
     */
    var isVoltar = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clube_beneficios)
        webView = findViewById<View>(R.id.web_view) as WebView
        var urlclube: String? = "https://benefits.example/"
        val hash = Taxista.getInstance().hash
        val id = Taxista.getInstance().id
        urlclube = "$urlclube?hash=$hash"
        urlclube = "$urlclube&user_id=$id"
        openNewTabWindow(urlclube)
    }

    fun openNewTabWindow(urls: String) {
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(urls))
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(i)
    }

    override fun onResume() {
        if (isVoltar) {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
        isVoltar = true
        super.onResume()
    }

    override fun onBackPressed() {
        // Back goes straight to MainActivity and closes this screen.
        isVoltar = true
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }
}

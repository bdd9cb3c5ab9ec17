/*
 * Opens the ride URL passed in the "url_corrida_analise" extra in an external viewer, then sends
 * the user to MainActivity when they come back. onCreate launches the viewer, and the isVoltar
 * flag lets onResume tell the first resume, which follows onCreate, from the later one on return.
 */
package br.com.aldevo.taxista.activity.minhasCorridas

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import br.com.aldevo.npackage.main.MainActivity
import br.com.aldevo.taxista.R

class FormularioActivity : AppCompatActivity() {
    lateinit var webView : WebView
    var progBar : ProgressBar? = null
    var isVoltar : Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_formulario)

        webView = findViewById(R.id.web_view)


        val url = intent.extras?.getString("url_corrida_analise")
        // The extra is required, and a missing value throws at the !!. Backslashes are stripped,
        // so "a\/b" becomes "a/b".
        val new_url = url!!.replace("\\", "")

        if (new_url != null) {
            openNewTabWindow(new_url)
        }
    }

    fun openNewTabWindow(urls: String) {
        val uri = Uri.parse(urls)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    override fun onResume() {
        if (isVoltar) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("formulario ", "1")
            startActivity(intent)
            finish()
        }
        // The first resume only sets the flag, and every later resume redirects.
        isVoltar = true
        super.onResume()
    }

    override fun onBackPressed() {
        isVoltar = true
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()

    }
}

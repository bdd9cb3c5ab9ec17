/*
 * Shows a terms document and hands its accept and cancel buttons to WebViewConfirmarControler.
 * onCreate reads the terms id, name, URL and pending-items list from the launching intent, then
 * picks a path by API level. Below 11 it passes the URL to an external viewer and closes;
 * otherwise it loads the URL into a JavaScript-enabled WebView. When the condicoesTermos extra is
 * true the URL is replaced, and on newer devices the replacement is a script that POSTs the
 * driver's hash to the terms page. The controller is started only after the buttons are looked up,
 * so its getters return the bound views.
 */
package br.com.aldevo.taxista.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.WebViewConfirmarControler;
import br.com.aldevo.taxista.model.PendenciasModel;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.util.Constantes;
import br.com.aldevo.taxista.util.Util;

import java.util.ArrayList;

public class WebViewConfirmarActivity extends Activity {
    /**
     * Read from the idTermos extra; stays 0 when the launcher passes none.
     */
    public int idTermos;
    private Button aceitar;
    private Button cancelar;
    private ProgressBar progBar;
    private String nomeTermos;

    public ArrayList<PendenciasModel> listaPendencias = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_confirmar_layout);
        WebViewConfirmarControler controler = new WebViewConfirmarControler(this);
        progBar = (ProgressBar) findViewById(R.id.prog_bar);
        cancelar = (Button) findViewById(R.id.button_cancelar);
        aceitar = (Button) findViewById(R.id.button_aceitar);
        idTermos = getIntent().getIntExtra("idTermos", 0);
        nomeTermos = getIntent().getStringExtra("nomeTermos");
        String urlTermos = getIntent().getStringExtra("url");
        // If the intent carries no listaPendencias extra, this assigns null and replaces the empty
        // list set in the field initializer.
        listaPendencias = (ArrayList<PendenciasModel>) getIntent().getSerializableExtra("listaPendencias");
        // finish() does not return, so on API below 11 this branch returns right after it and the
        // WebView setup further down is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Versões antigas abrem os termos no navegador externo
            if (getIntent().hasExtra("condicoesTermos") && getIntent().getBooleanExtra("condicoesTermos", false))
                urlTermos = "http://portal.example/termos-de-uso//gWs7WNN2Ri";
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(urlTermos));
            it.putExtra("nomeTermos", nomeTermos);
            // The caller gets result code RESULT_TERMOS with the same intent, which carries
            // nomeTermos.
            setResult(Constantes.RESULT_TERMOS, it);
            startActivityForResult(it, Constantes.RESULT_TERMOS);
            finish();
            return;
        } else {
            // Only a true condicoesTermos extra swaps the URL; an absent or false extra keeps the
            // one passed in url.
            if (getIntent().hasExtra("condicoesTermos") && getIntent().getBooleanExtra("condicoesTermos", false))
                urlTermos = "javascript:var to = \"https://portal.example/termos-de-uso/\";"
                        + "var p = {hash:\"" + Taxista.getInstance().getHash() + "\"};"
                        + "var myForm = document.createElement(\"form\");" +
                        "myForm.method=\"post\" ;" +
                        "myForm.action = to;" +
                        "for (var k in p) {" +
                        "var myInput = document.createElement(\"input\") ;" +
                        "myInput.setAttribute(\"type\", \"password\");" +
                        "myInput.setAttribute(\"name\", k) ;" +
                        "myInput.setAttribute(\"value\", p[k]);" +
                        "myForm.appendChild(myInput) ;" +
                        "}" +
                        "document.body.appendChild(myForm) ;" +
                        "myForm.submit() ;" +
                        "document.body.removeChild(myForm) ;";
        }
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(urlTermos);
        webView.setWebViewClient(new WTWebClient());
        controler.startControler();
        Util.montaToolbar(WebViewConfirmarActivity.this, getTitle().toString());
    }

    public Button getAceitar() {
        return aceitar;
    }

    public Button getCancelar() {
        return cancelar;
    }

    public String getNomeTermos() {
        return nomeTermos;
    }


    /**
     * Shows the progress bar from the moment a page starts loading until it finishes.
     */
    private class WTWebClient extends WebViewClient {

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progBar.setVisibility(View.VISIBLE);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progBar.setVisibility(View.INVISIBLE);
        }

        /**
         * Loading the URL into the same view and returning true keeps followed links inside the
         * WebView instead of handing them to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}

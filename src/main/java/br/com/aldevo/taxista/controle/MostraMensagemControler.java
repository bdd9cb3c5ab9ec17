/*
 * Shows one message screen from the launching intent's extras: the title and date/time as
 * HTML-rendered text, and the content as an HTML page in the activity's WebView.
 */
package br.com.aldevo.taxista.controle;

import android.os.Bundle;
import android.text.Html;

import br.com.aldevo.taxista.activity.MostraMensagemActivity;

public class MostraMensagemControler {

    private MostraMensagemActivity mostraMensagemActivity;

    public MostraMensagemControler(MostraMensagemActivity activity) {
        this.mostraMensagemActivity = activity;
    }

    /**
     * Each of the three extras is applied only when present, so an absent key leaves its view
     * unchanged.
     */
    public void setaDadosDaMensagem() {
        Bundle b = mostraMensagemActivity.getIntent().getExtras();

        if (b.getString("titulo") != null) {
            this.mostraMensagemActivity.getTituloMensagem().setText(Html.fromHtml(b.getString("titulo")));
        }

        if (b.getString("dataHora") != null) {
            this.mostraMensagemActivity.getHoraMensagem().setText(Html.fromHtml(b.getString("dataHora")));
        }

        if (b.getString("conteudo") != null) {
            this.mostraMensagemActivity.getWebView().setDrawingCacheEnabled(true);
            this.mostraMensagemActivity.getWebView().getSettings().setAppCacheEnabled(true);
            // A null base URL and a null history URL load the string itself as a UTF-8 HTML
            // document instead of fetching a page.
            this.mostraMensagemActivity.getWebView().loadDataWithBaseURL(null, b.getString("conteudo"),
                    "text/html", "utf-8", null);
        }

    }

}

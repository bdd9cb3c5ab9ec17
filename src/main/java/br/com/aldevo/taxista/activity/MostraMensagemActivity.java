/*
 * Shows one message with its title, time and body in a WebView. onCreate colors the status bar,
 * looks up the views and then has a MostraMensagemControler fill them through the getters. After
 * that it sets up the toolbar with an up arrow, and tapping that arrow goes back. When the window
 * attaches, hardware acceleration is turned on for most platform versions.
 */
package br.com.aldevo.taxista.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.MostraMensagemControler;

import com.crashlytics.android.Crashlytics;

public class MostraMensagemActivity extends AppCompatActivity {

    private TextView tituloMensagem;
    private TextView horaMensagem;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tela_mostra_mensagem_webview);

        // setStatusBarColor exists from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed
        // for the color to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.secondary_color));

        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_mensagem);
        tituloMensagem = (TextView) findViewById(R.id.titulo_mensagem);
        horaMensagem = (TextView) findViewById(R.id.horario_mensagem);
        webView = (WebView) findViewById(R.id.web_view);

        MostraMensagemControler mensagemControler = new MostraMensagemControler(this);
        // Runs after the view lookups above, since the controller reads the views through the
        // getters.
        mensagemControler.setaDadosDaMensagem();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Turns acceleration on for every version above HONEYCOMB except exactly LOLLIPOP. For
            // example, SDK 21 is skipped and SDK 22 gets the flag, while API 11 and below are left
            // unchanged.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handles the navbar button taps
        super.onOptionsItemSelected(item);


        if (item.getItemId() == android.R.id.home) {
            //codice in risposta alla tapped dei bottoni sulla navbar
            onBackPressed();
        }

        // Reports every item as handled, including ones that are not the home button.
        return true;
    }


    public TextView getTituloMensagem() {
        return tituloMensagem;
    }

    public TextView getHoraMensagem() {
        return horaMensagem;
    }

    public WebView getWebView() {
        return webView;
    }
}

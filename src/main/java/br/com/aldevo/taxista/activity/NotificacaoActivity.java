/*
 * Hosts the notifications screen: sets its layout, builds a NotificacaoController with this
 * activity and sets up the toolbar, and once attached it asks the window to dismiss the keyguard.
 */
package br.com.aldevo.taxista.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.NotificacaoController;
import br.com.aldevo.taxista.util.Util;

public class NotificacaoActivity extends Activity {

    /**
     * Not assigned in this class.
     */
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notificacao);

        // Inicializa responsável pelas ações dessa tela
        new NotificacaoController(this);
        Util.montaToolbar(this, getTitle().toString());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets the window show over a non-secure lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

}

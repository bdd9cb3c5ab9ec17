/*
 * Hosts the message list screen and leaves its work to a MensagemController built with this
 * activity. onCreate sets the layout and toolbar, creates the controller, then clears the message
 * notification identified by MensagensInboxController.NOTIFICATION_ID. Activity results are
 * forwarded to the same controller. The public view fields are not assigned in this class and stay
 * open for other code to set and read. Once attached, the window asks to dismiss the keyguard.
 */
package br.com.aldevo.taxista.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.controle.MensagemController;
import br.com.aldevo.taxista.controle.MensagensInboxController;
import br.com.aldevo.taxista.util.Util;

import com.crashlytics.android.Crashlytics;

public class MensagemActivity extends Activity {

    private MensagemController mensagemController;

    /**
     * Never assigned in this class.
     */
    public TextView buscandoMensagens;
    public ProgressBar carregandoMensagem;
    public Button tentarNovamente;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(br.com.aldevo.taxista.R.layout.tela_mensagens);

        Util.montaToolbar(this, getTitle().toString());

        // The field is still null here, so the getter builds a new controller and the result is
        // stored.
        mensagemController = getMensagemController();

        try {

            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Clears the message notification when the screen opens. A failure is logged and
            // does not stop the screen.
            nm.cancel(MensagensInboxController.NOTIFICATION_ID);

        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }


    }

    public MensagemController getMensagemController() {
        // Returns the stored controller. A call made before onCreate stores one gets a fresh
        // controller that is not kept.
        return mensagemController != null ? mensagemController : new MensagemController(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only after the superclass has handled them.
        getMensagemController().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets this window show over a non-secure lock screen; the flag is added once the window
        // is attached.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }
}

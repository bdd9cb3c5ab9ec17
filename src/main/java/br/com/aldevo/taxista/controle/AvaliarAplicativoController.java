/*
 * Wires the four buttons of the app-rating prompt and closes the prompt after each one. "Rate now"
 * opens the store listing and records the app as rated through AppRaterController, but only when
 * an activity accepts the intent. "Send feedback" records the app as rated and opens an e-mail
 * draft, and "don't show again" sets the suppression flag. The constructor registers the
 * listeners, so the activity's button getters must already return views when the controller is
 * created.
 */
package br.com.aldevo.taxista.controle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.AvaliarAplicativoActivity;
import br.com.aldevo.taxista.util.Util;

public class AvaliarAplicativoController {

    private AvaliarAplicativoActivity avaliarAplicativoActivity;

    public AvaliarAplicativoController(AvaliarAplicativoActivity avaliarAplicativoActivity) {
        this.avaliarAplicativoActivity = avaliarAplicativoActivity;
        onClickListener();
    }

    private void onClickListener() {
        avaliarAplicativoActivity.getBtnAvaliarAgora().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A market: URI for this app's package, which only resolves if an installed app
                // handles that scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=br.com.aldevo.taxista"));
                try {
                    avaliarAplicativoActivity.startActivity(intent);
                    // The app is recorded as rated once the store opens, so the prompt is not
                    // offered again.
                    AppRaterController.getInstance().realizouAvaliacao(avaliarAplicativoActivity,true);
                } catch (ActivityNotFoundException e) {
                    // No app handles the store URI, so the prompt stays available.
                }
                // Runs after the catch as well, so the prompt closes whether or not the store
                // opened.
                fecharActivity();
            }
        });
        avaliarAplicativoActivity.getBtnLembarDepois().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records nothing through AppRaterController before closing.
                fecharActivity();
            }
        });
        avaliarAplicativoActivity.getBtnEnviarfeedback().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app is recorded as rated before Util.enviarEmail is called.
                AppRaterController.getInstance().realizouAvaliacao(avaliarAplicativoActivity, true);
                // The subject is the assunto_problema string with a fixed suffix appended.
                String assunto = avaliarAplicativoActivity.getResources().getString(R.string.assunto_problema) + " 7.1.13";
                Util.enviarEmail(avaliarAplicativoActivity,assunto,"");
                fecharActivity();
            }
        });
        avaliarAplicativoActivity.getBtnNaoMostrarNovamente().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRaterController.getInstance().setNaoMostrarNovamente(avaliarAplicativoActivity, true);
                fecharActivity();
            }
        });
    }

    private void fecharActivity(){
        // The guard keeps finish from being called again on an activity that is already closing.
        if (!avaliarAplicativoActivity.isFinishing()){
            avaliarAplicativoActivity.finish();
        }
    }
}

/*
 * Starts BackgroundService again when the broadcast arrives, capped by a retry counter kept on the
 * Taxista singleton.
 */
package br.com.aldevo.taxista.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.service.BackgroundService;

public class RestartServiceBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int tentativasRestartService = Taxista.getInstance().getTentativasRestartService();
        // Starting from 0, counts 0 through 4 pass, so five restarts happen before the check
        // blocks further ones; nothing here resets the counter.
        if (tentativasRestartService <= 4) {
            Intent backgroundServiceIntent = new Intent(context, BackgroundService.class);
            context.startService(backgroundServiceIntent);
            Taxista.getInstance().setTentativasRestartService(tentativasRestartService + 1);
        }
    }
}

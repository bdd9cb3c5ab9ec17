/*
 * Brings the app to the foreground through Foreground.moveAppForeground whenever the broadcast
 * arrives; the intent's contents are not read.
 */
package br.com.aldevo.taxista.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.aldevo.taxista.util.Foreground;

public class NotificacaoBrodcastReceiver extends BroadcastReceiver {

    public NotificacaoBrodcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Foreground.moveAppForeground(context);
    }
}

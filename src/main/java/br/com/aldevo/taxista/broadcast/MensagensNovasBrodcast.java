/*
 * Turns any received broadcast into an ABRE_TELA_MENSAGENS_TAXISTA message on the shared
 * DispatcherMessage, ignoring the intent's contents, so listeners there can open the driver's
 * messages screen.
 */
package br.com.aldevo.taxista.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.listerners.DispatcherMessage;

public class MensagensNovasBrodcast extends BroadcastReceiver {

    public MensagensNovasBrodcast() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        DispatcherMessage.getInstance()
                .dispatchMessage(Message.obtain(null,
                        MessageTypes.ABRE_TELA_MENSAGENS_TAXISTA.getValue()));

    }
}

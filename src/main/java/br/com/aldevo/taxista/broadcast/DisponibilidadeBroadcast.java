/*
 * On each broadcast, asks the server through InformaStatusService to report the driver's status. A
 * true response flips the local Taxista status via Util.getStatusMudar, tells BackgroundService
 * the status changed and shows a toast. A null or false response leaves local state untouched. In
 * every case a notification-refresh message is then dispatched.
 */
package br.com.aldevo.taxista.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.listerners.DispatcherMessage;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.service.BackgroundService;
import br.com.aldevo.taxista.service.InformaStatusService;
import br.com.aldevo.taxista.util.Util;

import com.android.volley.Response;
import com.crashlytics.android.Crashlytics;

public class DisponibilidadeBroadcast extends BroadcastReceiver {

    public static boolean informandoStatus = false;

    public DisponibilidadeBroadcast() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        //vamos fazer a requisicao para o servidor dizendo qual é o status
        //atual do taxista.
        new InformaStatusService().informarStatusTaxista(new Response.Listener<Boolean>() {
            @Override
            public void onResponse(Boolean result) {
                try {
                    if (result != null && result) {
                        Taxista.getInstance().setStatus(Util.getStatusMudar(Taxista.getInstance().getStatus()));

                        BackgroundService.sendMessage(Message.obtain(null,
                                MessageTypes.STATUS_ALTERADO_NOTIFICACAO.getValue()));

                        Toast.makeText(AldeVo.getAppContext(), "Status atualizado", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Crashlytics.getInstance().core.logException(ex);
                }

                // Sits outside the try, so it runs after every response, successful or not.
                DispatcherMessage.getInstance()
                        .dispatchMessage(Message.obtain(null,
                                MessageTypes.MSG_ATUALIZA_NOTIFICATION.getValue()));

            }
        });
    }
}

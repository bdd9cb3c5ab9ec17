/*
 * Turns incoming Firebase data messages into system notifications. Messages whose data has origin
 * "helpshift" go to the c_2 and b_2 calls and stop there. Any other message becomes a PushMessage
 * built from the data map and a message id. It is shown when the driver is logged out, and tapping
 * it leads to LoginActivity. It is also shown when the driver is logged in with
 * "recebe_notificacoes" on, and tapping it then leads to NotificationActivity. sendNotification
 * builds the notification, makes sure the channel exists on Android O and later, and posts it.
 */
package br.com.aldevo.taxista.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.activity.semcontroler.ConfiguracoesDoSistema;
import br.com.aldevo.taxista.activity.semcontroler.LoginActivity;
import br.com.aldevo.taxista.model.Taxista;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.helpshift.c_2;
import com.helpshift.c_2$5;
import com.helpshift.o.a.b_2;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Used together with the message id as the notify tag. Notifications with different ids appear
     * side by side, and a repeated id replaces the earlier notification.
     */
    private static final int PUSH_NOTIFICATION_ID = 11992;
    /**
     * The builder and the channel created in sendNotification must use the same id, or the
     * notification will not appear on Android O and later.
     */
    private static final String PUSH_CHANNEL_ID = "push_notifications";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> dados = remoteMessage.getData();

        //Código para dar suporte as mensagens da Helpshift

        String origin = dados.get("origin");
        // Checking for null first sends messages with no origin key down the normal path.
        if(origin != null && origin.equals("helpshift")){
            c_2.a();
            b_2.a_2.a().c(new c_2$5(dados,this));
            return;
        }


        // The id is read from "google.message_id" first and then from "message_id". If both are
        // missing it stays null, and notify is called with a null tag.
        String messageId = remoteMessage.a.getString("google.message_id");
        if (messageId == null) {
            messageId = remoteMessage.a.getString("message_id");
        }

        PushMessage pushMessage = new PushMessage(messageId, remoteMessage.getData());
        Intent intent;

        // When logged in with the setting off, or unset (it defaults to false), the message is
        // dropped without a notification.
        if (Taxista.getInstance().isLogado()) {
            if (ConfiguracoesDoSistema.readBoolean(this, "recebe_notificacoes", false)) {
                intent = createIntent(NotificationActivity.class);
                sendNotification(pushMessage, intent);
            }
        } else {
            intent = createIntent(LoginActivity.class);
            sendNotification(pushMessage, intent);
        }
    }

    private Intent createIntent(Class<? extends Activity> c) {
        Intent intent = new Intent(this, c);
        // SINGLE_TOP reuses the target activity when it is already on top of its task, instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private void sendNotification(PushMessage msg, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means every push notification shares one
        // PendingIntent. The newest intent updates it in place. FLAG_IMMUTABLE is required from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, PUSH_CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_statusbar);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notification_permanent));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.primary_color));
        notificationBuilder.setContentTitle(msg.getTitle())
                .setContentText(msg.getMessage())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg.getMessage()));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        // Only KitKat gets this separate status bar icon, which replaces the one set above.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            notificationBuilder.setSmallIcon(R.drawable.notification_statusbar_kitkat);
        }

        // getSoundUri returns Uri.EMPTY for unknown or missing sound names, so a sound is set here
        // only for a recognised name.
        if (!Uri.EMPTY.equals(msg.getSoundUri())) {
            notificationBuilder.setSound(msg.getSoundUri());
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel does not add a second one, so this call runs on
            // every notification.
            manager.createNotificationChannel(new NotificationChannel(PUSH_CHANNEL_ID, "Notificações", NotificationManager.IMPORTANCE_HIGH));
        }
        manager.notify(msg.getMessageId(), PUSH_NOTIFICATION_ID, notificationBuilder.build());
    }

}

/*
 * Brings the app to the foreground whenever this receiver gets a broadcast, ignoring the intent's
 * contents.
 */
package br.com.aldevo.taxista.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.aldevo.taxista.util.Foreground;

public class TapNotificationBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Foreground.moveAppForeground(context);
	}
}

/*
 * Receives broadcasts only to remember their context, and offers a static connectivity check. When
 * no network is connected or connecting, the check shows a dialog that cannot be cancelled and
 * asks to turn the internet on. The check, the dialog and its click listener share the static
 * alert and mContext fields: buildAlertMessageInternet sets both, and either button dismisses the
 * dialog and clears them.
 */
package br.com.aldevo.taxista.controle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.aldevo.taxista.R;

import com.crashlytics.android.Crashlytics;

public class InternetControl extends BroadcastReceiver {

    private static AlertDialog alert;
    private static Context mContext;

    private static DialogInterface.OnClickListener dialog = new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialog, int id) {
            switch (id) {
                // Opens the wireless settings screen.
                case DialogInterface.BUTTON_POSITIVE:
                    try {
                        alert.dismiss();
                        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when mContext
                        // is not an Activity; a failure to start it is logged.
                        mContext.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        Crashlytics.getInstance().core.logException(e);
                    }
                    alert = null;
                    mContext = null;
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    alert.dismiss();
                    dialog.cancel();
                    alert = null;
                    mContext = null;
                    break;
            }
        }
    };

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        if (arg1.getAction() != null && !arg1.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            if (arg1.getAction().equals("android.intent.action.USER_PRESENT")) {
                // nothing is done when the screen is unlocked
            }
        }
        // Whatever the action, the only lasting effect is storing this context in the shared
        // static field.
        mContext = arg0;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only for an active network that is connected or connecting and also available; a
        // connected but unavailable network returns false without showing the dialog.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return activeNetwork.isAvailable();
        }
        buildAlertMessageInternet(context);
        return false;
    }

    private static void buildAlertMessageInternet(Context context) {
        mContext = context;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(R.string.necessario_ligar_internet);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.sim, dialog);
        builder.setNegativeButton(R.string.nao, dialog);
        alert = builder.create();
        // The context must be an Activity or the cast throws; the dialog is skipped while that
        // Activity is finishing.
        if (!((Activity) mContext).isFinishing()) {
            alert.show();
        }
    }
}

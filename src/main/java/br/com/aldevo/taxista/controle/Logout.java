/*
 * Clears the logged-in driver's saved and in-memory data, marks the driver as logged out, cancels
 * pending Volley requests and removes all of the app's notifications. Any exception is logged to
 * Crashlytics instead of being thrown.
 */
package br.com.aldevo.taxista.controle;

import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;

import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.crashlytics.android.Crashlytics;

public class Logout extends ContextWrapper {

    public Logout(Context base) {
        super(base);
    }

    public static void logout() {
        try {
            Taxista.apagarDadosDasPreferencias();
            Taxista.getInstance().clearTaxista();
            Taxista.getInstance().setLogado(false);
            // Uses the application context rather than the wrapped base, so logout works without
            // an instance.
            Context mContext = AldeVo.getAppContext();
            MyVolley.cancelAllRequests();
            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancelAll();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }

}

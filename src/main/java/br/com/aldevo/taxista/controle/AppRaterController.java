/*
 * Stores the rating prompt's two boolean flags in the default SharedPreferences through one shared
 * instance. Each setter writes its value with a synchronous commit and logs any exception instead
 * of throwing it.
 */
package br.com.aldevo.taxista.controle;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.crashlytics.android.Crashlytics;

public class AppRaterController {

    private static AppRaterController controller;
    
    /**
     * Created on the first call and reused on every later call.
     */
    public static AppRaterController getInstance() {
        if (controller == null) {
            controller = new AppRaterController();
        }
        return controller;
    }
    
    private AppRaterController() {
        controller=this;
    }

    public void setNaoMostrarNovamente(Context context, boolean bool) {
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = prefs.edit();
            // Stored under the key "dontshowagain", so any reader must use the same key.
            editor.putBoolean("dontshowagain", bool);
            editor.commit();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }
    
    public void realizouAvaliacao(Context context, boolean bool) {
        try {
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            final SharedPreferences.Editor editor = prefs.edit();
            // Stored under the key "mostrou_avaliacao", separate from the do-not-show flag.
            editor.putBoolean("mostrou_avaliacao", bool);
            editor.commit();
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }
    }
    
}

/*
 * Tears down a signed-in session. logout wipes the driver's stored data and several preference
 * keys, then calls stopAndCleanAllServices. That method cancels pending network requests and
 * notifications, empties three Realm repositories and stops two services. fullLogout runs the same
 * sequence on the main thread with the application context, then opens the login screen as a fresh
 * task. Each block records exceptions to Crashlytics instead of throwing them, so a step that
 * throws skips every later step in its block.
 */
package br.com.aldevo.taxista.logout

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.login.LoginActivity
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.ride.filter.FilterRealmRepository
import br.com.aldevo.taxista.ride.filter.driver.DriverFilterRealmRepository
import br.com.aldevo.taxista.ride.ongoing.realm.RideOngoingRealmRepository
import br.com.aldevo.taxista.service.BackgroundService
import br.com.aldevo.taxista.stream.StreamService
import br.com.aldevo.taxista.util.PreferencesUtil
import br.com.aldevo.taxista.util.custom.volley.MyVolley
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.realm.Realm

object Logout {

    @JvmStatic
    fun logout(context: Context) {
        // Both the data wipe and the service shutdown share this one try, so an exception in any
        // wipe step means stopAndCleanAllServices never runs.
        try {
            Taxista.apagarDadosDasPreferencias()
            Taxista.getInstance().clearTaxista()
            Taxista.getInstance().isLogado = false
            PreferencesUtil.clearPref(context, Preferences.SOBREPOR, "")
            PreferencesUtil.clearPref(context, Preferences.DADOS_USO, "")
            PreferencesUtil.clearPref(context, Preferences.DADOS_BATTERY, "")
            PreferencesUtil.clearPref(context, Preferences.ECONOMY_BATTERY, "")
            PreferencesUtil.clearPref(context, Preferences.DEVELLOPER, "")

            stopAndCleanAllServices(context)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    @JvmStatic
    fun stopAndCleanAllServices(context: Context) {
        try {
            MyVolley.cancelAllRequests()
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
            // The Realm instance is closed in finally, so it is released even when one of the
            // removeAll calls throws.
            val realm = Realm.getDefaultInstance()
            try {
                FilterRealmRepository(realm).removeAll()
                DriverFilterRealmRepository(realm).removeAll()
                RideOngoingRealmRepository(realm).removeAll()
            } finally {
                realm.close()
            }
            context.stopService(Intent(context, StreamService::class.java))
            context.stopService(Intent(context, BackgroundService::class.java))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    @JvmStatic
    fun fullLogout() {
        // Posting to the main looper lets fullLogout be called from any thread. Starting an
        // activity from the application context needs FLAG_ACTIVITY_NEW_TASK, and CLEAR_TASK drops
        // the activities already in that task.
        Handler(Looper.getMainLooper()).post {
            val appContext = AldeVo.getAppContext()
            logout(appContext)
            AldeVo.getAppContext().startActivity(Intent(AldeVo.getAppContext(), LoginActivity::class.java).putExtra("logout_extra", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }
}

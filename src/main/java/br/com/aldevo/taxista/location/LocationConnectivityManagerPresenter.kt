/*
 * Presenter that starts and stops the location update service and watches location-provider
 * changes through a broadcast receiver. It also checks device conditions: developer options,
 * battery saver and background restriction. Each check reads a system service or setting and tells
 * the view to show or dismiss the matching dialog. registerForLocationConnectivityChange must run
 * before unregisterForLocationConnectivityChange, since unregistering uses the receiver it stores.
 */
package br.com.aldevo.taxista.location

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Log
import br.com.aldevo.taxista.broadcast.LocationConnectivityReceiver
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.util.LegacyPermissionsUtil

/**
 * Classe rensponsável por fazer o controle do location connectivity manager.
 */
class LocationConnectivityManagerPresenter
constructor(private val view: LocationConnectivityContract.View) : LocationConnectivityContract.Presenter {

    companion object {
        /**
         * Held on the companion, so one value is shared by all presenter instances.
         */
        var mockLocationsEnabled = false
    }

    // Set by registerForLocationConnectivityChange; null until then.
    private var receiver: LocationConnectivityReceiver? = null

    override fun startLocationService(context: Context) {
        context.startService(Intent(context, UpdateLocationService::class.java))
    }

    override fun stopLocationService(context: Context) {
        context.stopService(Intent(context, UpdateLocationService::class.java))
    }

    override fun requestLocationPermission() {
        view.askForLocationPermission()
    }

    /**
     * Verifica se possui permissão de localização pro aplicativo.
     */
    override fun hasLocationPermission(context: Context): Boolean {
        return LegacyPermissionsUtil.isPossuiPermissaoLocalizacao(context)
    }

    override fun verifyMockLocation(context: Context) {
    }

    /**
     * Faz a criação do objeto LocationConnectivityReceiver responsável por receber broadcasts considerando um
     * contexto.
     *
     * @param context context
     */
    override fun registerForLocationConnectivityChange(context: Context) {
        // Each call replaces the stored receiver, and unregistering acts only on the latest one.
        receiver = LocationConnectivityReceiver(this)

        // Android 13 and later take an export flag; RECEIVER_EXPORTED lets broadcasts from outside
        // the app reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(
                receiver, 
                receiver?.filter, 
                Context.RECEIVER_EXPORTED
            )
        else
            context.registerReceiver(
                receiver, 
                receiver?.filter
            )
    }

    /**
     * Quando houver uma mudaça de conectividade de localização, será mostrado uma mensagem para o usuário.
     *
     * @param context context
     */
    override fun onLocationConnectivityChanged(context: Context) {
        val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The dialog appears only when both the GPS and network providers are off; if either one
        // is on, the dialog is dismissed.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            view.showLocationDisableDialog()
        } else {
            view.dismissLocationDisableDialog()
        }
    }

    /**
     * Quando for encontrado que o usuário está no Modo Programador, mostrará uma mensagem indicando a
     * necessidade de ser desativado, para que possa usar o aplicativo normalmente.
     *
     * @param context context
     */
    override fun onModeDeveloper(context: Context) {
        // Mock drivers skip the check, so neither dialog action runs for them.
        if (RideManager.isMockDriver())
            return
        if (isDevMod(context)) {
            view.showModeDeveloperDisableDialog()
            Log.e("onModeDeveloper 1", "teste")
        } else
            view.dismissModeDeveloperDisableDialog()
    }

    /**
     * Desabilita o receiver de mudanças de conectividade de localização
     */
    override fun unRegisterForLocationConnectivityChange(context: Context) {
        // Call only after registerForLocationConnectivityChange; Android throws when asked to
        // unregister a receiver that is not registered.
        context.unregisterReceiver(receiver)
    }

    override fun onModeEconomiaBateria(context: Context) {
        // Below Android 6.0 nothing happens: the dialog is neither shown nor dismissed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isInPowerSaveMode(context)) {
                view.showModeEconomyBattery()
                Log.e("onModeEconomiaBateria 1", "onModeEconomiaBateria")
            } else {
                Log.e("onModeEconomiaBateria 2", "onModeEconomiaBateria")
                view.dimissModeEconomiaBateria()
            }
        }
    }

    override fun isDevMod(context: Context): Boolean {
        // Parses the SDK string. API 16 and API 17 or later read the developer-settings flag, and
        // anything below 16 returns false. For example, SDK "33" reads the setting, and an absent
        // value defaults to 0, meaning disabled.
        return if (Integer.valueOf(Build.VERSION.SDK) != 16) {
            if (Integer.valueOf(Build.VERSION.SDK) >= 17) Settings.Secure.getInt(
                    context.getContentResolver(),
                    Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                    0
                ) != 0 else
                false
        } else Settings.Secure.getInt(
                context.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                0
            ) != 0
    }

    fun isInPowerSaveMode(context: Context): Boolean {
        val powerManager: PowerManager =
            context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // isPowerSaveMode exists only from Android 6.0, so older versions report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return powerManager.isPowerSaveMode
        }
        return false
    }

    override fun onModeBatteryBackground(context: Context) {
        // Runs only from Android 9, where isBackgroundRestricted exists; earlier versions leave
        // the dialog untouched.
        val activityManager: ActivityManager? =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (activityManager!!.isBackgroundRestricted) {
                view.showBatteryBackground()
            } else
                view.dimissBatteryBackground()
        }
    }
}

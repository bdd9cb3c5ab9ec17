/*
 * Reads the device registration token from shared preferences, giving an empty string when none is
 * stored.
 */
package br.com.aldevo.taxista.util.devicetoken

import android.content.SharedPreferences

class DeviceTokenManager(private val sharedPreferences: SharedPreferences) {

    val deviceToken: String
        get() = sharedPreferences.getString("registration_id", "") ?: ""
}

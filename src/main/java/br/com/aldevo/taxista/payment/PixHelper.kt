/*
 * Decides whether the driver has no PIX key registered. It checks a cached flag in shared
 * preferences first. Only when that flag is false does it ask the PIX endpoint, with a blocking
 * Retrofit call. A positive answer from the API is saved back to preferences. hasPixOnShared must
 * run before hasPixOnApi, because it assigns the pref field that hasPixOnApi writes to.
 */
package br.com.aldevo.taxista.payment

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.StrictMode
import br.com.eldetia.monad.register.pages.paymentData.PixCall
import br.com.aldevo.taxista.network.Urls
import kotlinx.coroutines.runBlocking
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PixHelper {

    lateinit var pref: SharedPreferences

    fun doNotHasPix(activity: Activity): Boolean {
        // This thread policy permits all operations, so StrictMode does not reject the blocking
        // network call below on the calling thread.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        val hasPixOnShared = hasPixOnShared(activity)
        if (hasPixOnShared) {
            return false
        }
        val hasPixOnApi = hasPixOnApi()
        return !hasPixOnApi
    }

    private fun hasPixOnShared(activity: Activity): Boolean {
        // Assigns pref here, and hasPixOnApi later uses it to store a positive result.
        pref = activity.getSharedPreferences(APP_ID, Context.MODE_PRIVATE)
        return pref.getBoolean(PIX_REGISTER, false)
    }

    private fun hasPixOnApi(): Boolean {
        var status = false
        val pixEndpoint = Urls.url_taxi_driver_get_pix
        val retrofit = Retrofit.Builder()
            .baseUrl(pixEndpoint)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        val apiPixCall = retrofit.create(PixCall::class.java)
        val call = apiPixCall.getPix()
        // Any exception from the request or from parsing is caught here, and status stays false.
        runCatching {
            runBlocking {
                val response = call.execute()
                // Only HTTP 200 or 201 responses are checked for a key, and any other code leaves
                // status false.
                if (response.code() == RESPONSE_OK || response.code() == RESPONSE_SUCCESS) {
                    // A non-blank key gives true, while a null body, null data or an empty key
                    // gives false.
                    status = if (response.body()?.data?.taxistaPix?.key.isNullOrBlank()) {
                        !response.body()?.data?.taxistaPix?.key.isNullOrEmpty()
                    } else true
                    if (status) {
                        // Only a found key is cached. A false result is never stored, so the next
                        // call asks the API again.
                        pref.edit().putBoolean(PIX_REGISTER, true).apply()
                    }
                }
            }
        }
        return status
    }

    companion object {
        const val APP_ID: String = "br.com.aldevo.taxista"
        const val PIX_REGISTER: String = "pix_register"
        const val RESPONSE_OK: Int = 200
        const val RESPONSE_SUCCESS: Int = 201
    }
}

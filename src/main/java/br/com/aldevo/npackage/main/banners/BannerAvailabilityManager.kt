package br.com.aldevo.npackage.main.banners

import android.content.Context
import android.content.SharedPreferences

import java.util.Calendar

class BannerAvailabilityManager(private val context: Context) {

    companion object {
        private const val PREF_NAME = "BannerAvailabilityPrefs"
        private const val BANNER_AVAILABILITY_SHOW = "FIRST_EXECUTION_TIME"
        private const val EXPIRATION_DAYS = 7
        private const val MILLIS_IN_A_DAY = 86_400_000 // milliseconds in a day
    }

    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Returns true on the first call and for 7 whole days after it. Only that first call stores a
     * time.
     */
    fun checkAndExecuteBannerCodeIfAvailable(): Boolean {
        val firstExecutionTime =
            sharedPreferences.getLong(BANNER_AVAILABILITY_SHOW, 0L)
        val currentTime = Calendar.getInstance().timeInMillis

        return if (firstExecutionTime == 0L) {
            // Se nunca foi persistido, registre o tempo atual
            val editor = sharedPreferences.edit()
            editor.putLong(BANNER_AVAILABILITY_SHOW, currentTime)
            editor.apply()
            true
        } else {
            // Se foi persistido anteriormente, verificar a diferença de dias para determinar a exibição banner
            val diffInDays = ((currentTime - firstExecutionTime) / MILLIS_IN_A_DAY).toInt()

            diffInDays < EXPIRATION_DAYS
        }
    }
}

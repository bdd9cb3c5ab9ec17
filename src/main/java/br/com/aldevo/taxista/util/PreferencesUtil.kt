/*
 * Reads and writes strings in two private SharedPreferences files, chosen by the method pair:
 * getPref, savePref and clearPref use "VDT", while getPreff, savePreff and clearPreff use
 * "VDT_LOGIN". Every string call goes through read or write. The boolean pair writes to and reads
 * from "VDT" only.
 */
package br.com.aldevo.taxista.util

import android.content.Context

/**
 * Small values kept between runs: the "VDT" preferences, which other classes also read directly
 * (e.g. "save_location"), and the login flags that outlive a logout in "VDT_LOGIN".
 */
object PreferencesUtil {

    private const val PREFERENCES = "VDT"
    private const val LOGIN_PREFERENCES = "VDT_LOGIN"

    @JvmStatic
    fun getPref(context: Context?, key: String, defaultValue: String): String = read(context, PREFERENCES, key, defaultValue)

    @JvmStatic
    fun savePref(context: Context, key: String, value: String) = write(context, PREFERENCES, key, value)

    @JvmStatic
    fun clearPref(context: Context, key: String, value: String) = write(context, PREFERENCES, key, value)

    @JvmStatic
    fun getPreff(context: Context?, key: String, defaultValue: String): String = read(context, LOGIN_PREFERENCES, key, defaultValue)

    @JvmStatic
    fun savePreff(context: Context, key: String, value: String) = write(context, LOGIN_PREFERENCES, key, value)

    @JvmStatic
    fun clearPreff(context: Context, key: String, value: String) = write(context, LOGIN_PREFERENCES, key, value)

    /**
     * A null context, or a key with no stored value, gives defaultValue. A key that holds a
     * non-string value makes getString throw ClassCastException.
     */
    private fun read(context: Context?, file: String, key: String, defaultValue: String): String =
        context?.getSharedPreferences(file, Context.MODE_PRIVATE)?.getString(key, defaultValue) ?: defaultValue

    /**
     * apply updates the in-memory copy at once and writes to disk later, so a read straight after
     * this call already sees the new value.
     */
    private fun write(context: Context, file: String, key: String, value: String) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    /**
     * Booleans share the "VDT" file with the strings, so reading a key with the other type's
     * method throws ClassCastException.
     */
    fun writeBoolean(context: Context, key: String, value: Boolean) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }

    fun readBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, defaultValue)
}

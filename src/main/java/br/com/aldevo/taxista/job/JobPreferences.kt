/*
 * Singleton preference store for jobs, identified by Preferences.JOB_PREFERENCE, with one tracking
 * key.
 */
package br.com.aldevo.taxista.job

import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.preference.VDTPreference

object JobPreferences : VDTPreference {
    val KEY_TRACKING = "key_tracking"

    override fun identifier(): String = Preferences.JOB_PREFERENCE
}

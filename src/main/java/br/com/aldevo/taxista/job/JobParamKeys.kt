/*
 * Holds string constants used as keys for job parameters.
 */
package br.com.aldevo.taxista.job

object JobParamKeys {
    const val KEY_CAMPAIGN_ID = "key_campaign_name"
    const val KEY_CAMPAIGN_OPTION = "key_campaign_option"
    const val KEY_AVAILABILITY = "key_availability"
    const val HASH = "hash"
}

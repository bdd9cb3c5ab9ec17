/*
 * Defines three options that Gson serializes as the strings "0", "1" and "2"; intAnswer returns
 * the matching integer for each.
 */
package br.com.aldevo.taxista.campaign.model

import com.google.gson.annotations.SerializedName

enum class CampaignOption {
    @SerializedName("0")
    NO,

    @SerializedName("1")
    SEE_LATER,

    @SerializedName("2")
    YES;

    fun intAnswer(): Int {
        return when (this) {
            NO -> 0
            SEE_LATER -> 1
            YES -> 2
        }
    }
}

/*
 * Fare kinds, each with a numeric identifier; Gson maps them from the strings "0" and "1".
 */
package br.com.aldevo.taxista.ride

import com.google.gson.annotations.SerializedName

enum class FareType(val identifier: Int) {
    @SerializedName("0") COMMON(0),
    @SerializedName("1") FIXED(1);

    companion object {
        /**
         * Returns null for an unknown identifier; the lookup map is rebuilt on every call.
         */
        fun fromValue(value: Int): FareType? = values().associateBy(FareType::identifier)[value]
    }
}

/*
 * A request names its VDTRequestTag and, by default, serializes itself to JSON.
 */
package br.com.aldevo.taxista.service.request

import com.google.gson.Gson

interface VDTRequest {
    fun tag(): VDTRequestTag
    /**
     * A new Gson instance serializes the implementing object's fields by reflection.
     */
    fun toJson(): String {
        return Gson().toJson(this)
    }
}

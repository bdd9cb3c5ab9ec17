/*
 * Gson deserializer that maps a JSON integer onto the FareType whose identifier equals it, falling
 * back to COMMON.
 */
package br.com.aldevo.taxista.util.serializer

import br.com.aldevo.taxista.ride.FareType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class FareTypeDeserializer : JsonDeserializer<FareType> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): FareType {
        if (json == null) return FareType.COMMON

        // An integer that no constant's identifier matches, say 99 when no FareType uses it, also
        // ends in COMMON.
        val type =
            FareType.values().firstOrNull() { it.identifier == json?.asInt }

        return type ?: FareType.COMMON
    }
}

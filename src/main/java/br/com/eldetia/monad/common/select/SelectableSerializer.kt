/*
 * Writes any ISelectable to JSON as a string holding only its id; a null src becomes the string
 * "null".
 */
package br.com.eldetia.monad.common.select

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class SelectableSerializer : JsonSerializer<ISelectable> {
    override fun serialize(
        src: ISelectable?, typeOfSrc: Type?, context: JsonSerializationContext?
    ): JsonElement {
        return JsonPrimitive(src?.id.toString())
    }
}

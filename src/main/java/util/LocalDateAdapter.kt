/*
 * Gson adapter that writes a LocalDate as the ISO-8601 string from toString and reads it back with
 * LocalDate.parse. A null in either direction maps to JSON null or a null result.
 */
package util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.LocalDate
import java.time.format.DateTimeParseException

internal class LocalDateAdapter : JsonSerializer<LocalDate>, JsonDeserializer<LocalDate> {
    override fun serialize(src: LocalDate?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        if (src == null) JsonNull.INSTANCE else JsonPrimitive(src.toString())

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): LocalDate? =
        if (json == null) null else try {
            // Text that is not a valid ISO local date yields null instead of failing the whole
            // deserialization.
            LocalDate.parse(json.asString)
        } catch (e: DateTimeParseException) {
            null
        }
}

/*
 * Converts BigDecimal to and from JSON for Gson: a value becomes a JSON number, and null becomes
 * JSON null. Absent input, JSON null or unparsable input reads as null instead of failing.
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
import java.math.BigDecimal

/**
 * Amounts travel as JSON numbers; a number stored as text is read as well.
 */
internal class BigDecimalAdapter : JsonSerializer<BigDecimal>, JsonDeserializer<BigDecimal> {
    override fun serialize(src: BigDecimal?, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        if (src == null) JsonNull.INSTANCE else JsonPrimitive(src)

    override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): BigDecimal? =
        if (json == null || json.isJsonNull) null else try {
            // asBigDecimal also parses a string primitive, so "12.50" and 12.50 both give 12.50.
            // Text such as "abc" throws NumberFormatException, which the catch turns into null.
            json.asBigDecimal
        } catch (e: NumberFormatException) {
            null
        }
}

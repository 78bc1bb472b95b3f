/*
 * Converts java.util.Date to and from JSON strings for Gson using one or more SimpleDateFormat
 * patterns, all fixed to UTC. Serialization always uses the first pattern. Deserialization tries
 * each pattern in turn and returns the first successful parse, or null when none match.
 */
package util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.util.TimeZone
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import timber.log.Timber

internal class GsonUTCDateAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {

    private val dateFormat : List<DateFormat>

    /**
     * Pattern order matters because the first is both the writing format and the first tried when
     * parsing. At least one pattern is needed, since serialize calls first().
     */
    constructor(vararg stringFormat : String ){
        dateFormat = stringFormat.map { format ->
            SimpleDateFormat(format, Locale.getDefault()).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
        }
    }

    override fun serialize(date: Date, type: Type, jsonSerializationContext: JsonSerializationContext): JsonElement {
        return JsonPrimitive(dateFormat.first().format(date))
    }

    // Tries each format in order; only the last failure is logged.
    override fun deserialize(jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext): Date? {
        dateFormat.forEachIndexed { index, format ->
            try{
                // DateFormat.parse may succeed on a leading match and ignore trailing text, so an
                // earlier pattern can win over a later exact one.
                return format.parse(jsonElement.asString)
            } catch (e : ParseException){
                if(index == dateFormat.lastIndex){
                    Timber.e(e.localizedMessage)
                }
            }
        }
        // Reached only when every pattern threw ParseException.
        return null
    }
}

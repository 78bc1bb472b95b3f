/*
 * Lets Gson write Uri values as their string form and read them back with Uri.parse.
 */
package util

import android.net.Uri

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.text.ParseException

internal class UriAdapter : JsonSerializer<Uri?>, JsonDeserializer<Uri?> {

    override fun serialize(
        src: Uri?, typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null Uri is written as JSON null; otherwise the toString text is written, the same
        // text deserialize later hands to Uri.parse.
        return if (src == null) JsonNull.INSTANCE else JsonPrimitive(src.toString())
    }

    override fun deserialize(
        json: JsonElement?, typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Uri? {
        // A missing element gives a null Uri.
        if (json == null) return null
        return try {
            Uri.parse(json.asString)
        } catch (e: ParseException) {
            null
        }
    }
}

/*
 * A property delegate that stores a value in a ParseObject as a JSON object encoded by the given
 * KSerializer and the shared json instance. The entry's key is the given key, or the property name
 * when that is null.
 */
package util

import com.parse.ParseObject
import custom.serialization.json
import kotlinx.serialization.KSerializer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import org.json.JSONObject

class JsonSerializationParseVariable<T>(val key: String?, val serializer: KSerializer<T>): ReadWriteProperty<ParseObject, T?> {

    override fun getValue(thisRef: ParseObject, property: KProperty<*>): T? {
        return thisRef.getJSONObject(key ?: property.name)?.let {
            // Each read decodes the stored JSON again, so changes to a returned value are kept
            // only once it is assigned back.
            json.decodeFromString(serializer, it.toString())
        }
    }

    override fun setValue(thisRef: ParseObject, property: KProperty<*>, value: T?) {
        val settingKey = key ?: property.name
        val serializedValue: JSONObject? = value?.let {
            // JSONObject(String) throws if the serializer writes something other than an object,
            // such as a primitive or a list.
            JSONObject(json.encodeToString(serializer, it))
        }
        // A null value removes the key instead of storing a JSON null.
        if (serializedValue == null) {
            thisRef.remove(settingKey)
        } else {
            thisRef.put(settingKey, serializedValue)
        }
    }
}

/*
 * A property delegate that keeps a Parcelable inside a ParseObject as a nested JSON object,
 * converting it through GSON.get() on every read and write.
 */
package util

import android.os.Parcelable
import com.parse.ParseObject
import java.lang.reflect.Type
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import org.json.JSONObject

class JsonParseVariable<K: ParseObject, T: Parcelable>(val key: String?, val type: Type): ReadWriteProperty<K, T?> {

    override fun getValue(thisRef: K, property: KProperty<*>): T? {
        // A missing entry gives null without calling Gson, and the key is the given key or else
        // the property name.
        return thisRef.getJSONObject(key ?: property.name)?.let {
            GSON.get().fromJson(it.toString(), type)
        }
    }

    override fun setValue(thisRef: K, property: KProperty<*>, value: T?) {
        // Assigning null removes the entry rather than storing a JSON null.
        if (value == null) thisRef.remove(key ?: property.name)
        else thisRef.put(key ?: property.name, JSONObject(GSON.get().toJson(value)))
    }
}

/*
 * Extensions that read org.json objects and arrays as typed lists or iterators, and convert
 * between objects and JSON text through GSON.get().
 */
package util

import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each value is cast to the reified T, so a value of another type throws ClassCastException.
 */
inline fun <reified T> JSONObject.toList(): List<Pair<String, T>> = keys().asSequence().map { it to get(it) as T }.toList()

inline fun <reified T> JSONArray.iterator(): Iterator<T> = (0 until length()).asSequence().map {  get(it) as T  }.iterator()

inline fun <reified T> JSONArray.toList(): List<T> = (0 until length()).map { get(it) as T }

/**
 * An empty array gives true, and isNull also counts JSONObject.NULL entries as null.
 */
fun JSONArray.isAllNull(): Boolean {
    for (i in 0 until length()) {
        if(!isNull(i)) return false
    }
    return true
}



fun Any.toJson(): String = GSON.get().toJson(this)

inline fun <reified T> String.toClass(): T {
    val type = object : TypeToken<T>() {}.type
    return GSON.get().fromJson(this, type)
}

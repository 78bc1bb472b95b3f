/*
 * Read-write delegate that maps a nullable property onto a ParseObject field named by key or, when
 * key is null, by the property's name.
 */
package util

import com.parse.ParseObject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import timber.log.Timber

private class ParseVariable<in K: ParseObject, T>(val key: String? = null) : ReadWriteProperty<K, T?> {
    override fun getValue(thisRef: K, property: KProperty<*>): T? {
        try {
            return thisRef[key ?: property.name] as T?
        } catch (e: Exception) {
            // Not available locally: fetch the object and read the key again
            return try {
                // The object is fetched only if it has no data yet. A failure here is logged, and
                // the property reads as null.
                thisRef.fetchIfNeeded<ParseObject>()[key ?: property.name] as T?
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }
    }

    override fun setValue(thisRef: K, property: KProperty<*>, value: @UnsafeVariance T?) {
        val name = key ?: property.name
        // Assigning null removes the field instead of storing a null value.
        if (value == null) thisRef.remove(name) else thisRef.put(name, value)
    }
}

fun <T> withKey(key: String? = null): ReadWriteProperty<ParseObject, T?> = ParseVariable(key)

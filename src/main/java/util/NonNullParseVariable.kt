/*
 * Property delegate that stores a value in a ParseObject under the given key, or under the
 * property's name when no key is passed. withKeyNotNull creates it.
 */
package util

import com.parse.ParseObject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class NonNullParseVariable<K : ParseObject, T: Any>(val key: String? = null) : ReadWriteProperty<K, T> {
    override fun getValue(thisRef: K, property: KProperty<*>): T {
        return thisRef.get(key ?: property.name) as T
    }

    override fun setValue(thisRef: K, property: KProperty<*>, value: T) {
        val key = key ?: property.name
        if(value != null) thisRef.put(key, value)
    }
}

fun <T : Any> withKeyNotNull(key: String? = null): ReadWriteProperty<ParseObject, T> = NonNullParseVariable(key)

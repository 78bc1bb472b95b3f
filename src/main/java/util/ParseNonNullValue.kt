/*
 * Read-only delegate that reads a ParseObject field under key or, when key is null, under the
 * property's name. The value is cast to T without a check.
 */
package util

import com.parse.ParseObject
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

private class ParseNonNullValue<P : ParseObject, out T>(val key: String? = null) :
  ReadOnlyProperty<P, T> {
    override fun getValue(thisRef: P, property: KProperty<*>): T =
      thisRef[key ?: property.name] as T
}

fun <T> withNonNullValue(key: String? = null): ReadOnlyProperty<ParseObject, T> = ParseNonNullValue(key)

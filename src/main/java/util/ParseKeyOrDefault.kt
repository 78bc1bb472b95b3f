/*
 * Read-only delegate that reads a ParseObject field under key when the object has it, and
 * otherwise under the fallback key default. The value is cast to T without a check.
 */
package util

import com.parse.ParseObject
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

private class ParseKeyOrDefault<P : ParseObject, out T>(
  val key: String,
  val default: String
) : ReadOnlyProperty<P, T> {
    override fun getValue(thisRef: P, property: KProperty<*>): T =
      thisRef[if (thisRef.has(key)) key else default] as T
}

fun <T> withKeyOrDefault(key: String, default: String): ReadOnlyProperty<ParseObject, T> = ParseKeyOrDefault(key, default)

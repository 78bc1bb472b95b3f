package util

import com.parse.ParseObject
import kotlin.reflect.KProperty

/**
 * Lets a ParseObject serve as the delegate of its own properties (`var x: T? by this`), stored
 * under the property name. Setting null removes the key.
 */
@Suppress("UNCHECKED_CAST")
operator fun <T> ParseObject.getValue(thisRef: Any?, property: KProperty<*>): T =
    get(property.name) as T

operator fun <T> ParseObject.setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    if (value == null) remove(property.name) else put(property.name, value)
}

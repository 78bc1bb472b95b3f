package util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegate whose reads and writes are synchronized on the delegate, for values set from
 * background callbacks and read on the main thread.
 */
class Synchronize<T>(private var value: T? = null) : ReadWriteProperty<Any?, T?> {

    @Synchronized
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = value

    @Synchronized
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        this.value = value
    }
}

package object_version

import com.parse.ParseObject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import object_version.ObjectVersionConstants.OBJECT_VERSION

/**
 * Reads and writes the object version column of a ParseObject; a missing column reads as 0.
 */
class ObjectVersionParseVariable<K : ParseObject> : ReadWriteProperty<K, Int> {

    override fun getValue(thisRef: K, property: KProperty<*>): Int = thisRef.getInt(OBJECT_VERSION)

    override fun setValue(thisRef: K, property: KProperty<*>, value: Int) {
        thisRef.put(OBJECT_VERSION, value)
    }
}

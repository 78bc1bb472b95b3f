/*
 * Property delegate that stores a PublishAs as its tag string under a configurable ParseObject
 * key.
 */
package documentation.models

import com.parse.ParseObject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class PublishAsDelegate(
    val key: String = PublishAs.PUBLISH_AS_KEY,
) : ReadWriteProperty<ParseObject, PublishAs> {
    override fun getValue(thisRef: ParseObject, property: KProperty<*>):  PublishAs =
      PublishAs.from(thisRef.getString(key))

    override fun setValue(
        thisRef: ParseObject,
        property: KProperty<*>,
        value: PublishAs,
    ) {
        // Self has no tag, so assigning it removes the key; reading the property then yields Self
        // again.
        value.value?.let { thisRef.put(key, it) } ?: thisRef.remove(key)
    }
}
